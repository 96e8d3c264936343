/*
 * Maps the JSON key content onto policyContent, the policy text that getPolicy returns.
 */
package app.model.policy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PolicyData {
    @Expose @SerializedName("content") private String policyContent;
    public String getPolicyContent() { return policyContent; }
}
