package app.model.policy;

/**
 * Payload of PolicyResponse, built by Gson from the reply's data object.
 */
public class PolicyData {
    public String getPolicyContent() { throw null; }
}
