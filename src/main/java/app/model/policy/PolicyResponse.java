/*
 * Reply of getPolicy: status, message, and a data object carrying the policy text; data is null
 * when the reply has none.
 */
package app.model.policy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PolicyResponse {
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("message") private String message;
    @Expose @SerializedName("data") private PolicyData data;
    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public PolicyData getData() { return data; }
}
