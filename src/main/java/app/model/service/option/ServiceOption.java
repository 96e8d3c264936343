/*
 * Gson model for a reply's data object carrying a token, the "_id" user id and an "otp" string.
 * Each has its own getter and is null when absent.
 */
package app.model.service.option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceOption {

    @Expose
    @SerializedName("token")
    private String accessToken;

    @Expose
    @SerializedName("_id")
    private String userId;

    @Expose
    @SerializedName("otp")
    private String otp;
    
    public String getName() {
        throw null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getOtp() {
        return otp;
    }
}
