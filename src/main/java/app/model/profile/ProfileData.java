/*
 * Holds profile fields read from a profile reply: email, username and user_image, each kept as the
 * raw string sent and null when absent.
 */
package app.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileData {
    @Expose @SerializedName("email") private String email;
    public String getEmail() { return email; }
    @Expose @SerializedName("username") private String username;
    @Expose @SerializedName("user_image") private String userImage;
    public String getUsername() { return username; }
    public String getUserImage() { return userImage; }
}
