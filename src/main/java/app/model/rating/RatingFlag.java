package app.model.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RatingFlag {
    /**
     * Boxes the primitive, so this never returns null; an absent email reads as false.
     */
    public Boolean getRated() {
        return is_rated;
    }
    
    @Expose
    @SerializedName("email")
    private boolean is_rated;

    @Expose
    @SerializedName("push")
    private boolean push;

    public Boolean getPush() {
        return push;
    }
}
