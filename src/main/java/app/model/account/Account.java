/*
 * Gson model for a user profile. The JSON keys first_name, phone_number and user_image map to
 * name, phone and image, and a nested "ride" object is read into a RideStatus. The getters return
 * the values as parsed, or null where a key is missing.
 */
package app.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Account {
    
    @Expose
    @SerializedName("first_name")
    private String name;
    

    @Expose
    @SerializedName("phone_number")
    private String phone;

    @Expose
    @SerializedName("ride")
    private RideStatus ride;

    @Expose
    @SerializedName("user_image")
    private String image;
    
    public String getName() {
        return name;
    }
    
    public String getPhone() {
        return phone;
    }

    public RideStatus getRide() {
        return ride;
    }

    public String getImage() {
        return image;
    }
}
