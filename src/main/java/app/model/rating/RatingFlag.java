package app.model.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RatingFlag {
    /**
     * Boxes the primitive, so this never returns null; an absent email reads as false.
     */
    public Boolean getEmail() {
        return email;
    }
    
    @Expose
    @SerializedName("email")
    private boolean email;

    @Expose
    @SerializedName("push")
    private boolean push;

    public Boolean getPush() {
        return push;
    }
}
