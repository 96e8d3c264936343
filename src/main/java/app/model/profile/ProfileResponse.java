/*
 * Reply model for editProfileWithPhotoParts: status, message and the profile in data, which Gson
 * leaves null if the key is missing.
 */
package app.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResponse {
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("message") private String message;
    @Expose @SerializedName("data") private ProfileData data;
    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public ProfileData getData() { return data; }
}
