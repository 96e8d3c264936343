/*
 * Gson model for a data object holding a user's id, token, role, username, email, first and last
 * names, contact number, country code and image. saveUser copies each of these parsed fields into
 * the SharedPrefs singleton and then sets a logged-in flag to true. It must therefore run only
 * after parsing is complete. saveLogin simply delegates to saveUser.
 */
package app.model.service.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.milevo.com.custom.SharedPrefs;

public class ServiceDetail {

    @Expose
    @SerializedName("_id")
    private String userId;

    @Expose
    @SerializedName("token")
    private String accessToken;

    @Expose
    @SerializedName("role")
    private String role;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    /**
     * Read from the JSON key contact_no and stored by saveUser as the mobile value.
     */
    @Expose
    @SerializedName("contact_no")
    private String mobile;

    @Expose
    @SerializedName("country_code")
    private String countryCode;

    @Expose
    @SerializedName("user_image")
    private String userImage;
    
    public String getName() {
        throw null;
    }
    
    
    public String getDescription() {
        throw null;
    }
    
    
    public String getType() {
        throw null;
    }


    public String getUserImage() {
        return userImage;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Stores the signed-in user's session (id, token, role) and profile under the keys that the
     * screens and ApiClient read, and marks the app as logged in.
     */
    public void saveUser() {
        // The values are passed to putString as parsed, so a key missing from the JSON sends null
        // under its pref key.
        SharedPrefs prefs = SharedPrefs.getInstance();
        prefs.putString("app.milevo.comuserID", userId);
        prefs.putString("app.milevo.comtoken", accessToken);
        // Unlike every other key written here, role is stored under the bare key "role" with no
        // prefix, so readers must use that exact key.
        prefs.putString("role", role);
        prefs.putString("app.milevo.comuser_name", username);
        prefs.putString("app.milevo.comemail", email);
        prefs.putString("app.milevo.comuser_image", userImage);
        prefs.putString("app.milevo.comfirst_name", firstName);
        prefs.putString("app.milevo.comlast_name", lastName);
        prefs.putString("app.milevo.commobile", mobile);
        prefs.putString("app.milevo.comcountry_code", countryCode);
        // Written after all the profile values, so if one of the writes above throws, the
        // logged-in flag is not set.
        prefs.putBoolean("app.milevo.comis_login", true);
    }

    public void saveLogin() {
        saveUser();
    }
}
