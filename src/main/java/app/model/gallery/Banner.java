package app.model.gallery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One marketing banner: an image path relative to the site.
 */
public class Banner {

    @Expose
    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
