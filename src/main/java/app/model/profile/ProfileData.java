package app.model.profile;

/**
 * Payload of ProfileResponse, built by Gson from the reply's data object.
 */
public class ProfileData {
    public String getProfileContent() { throw null; }
}
