/*
 * Gson model for one review entry with text, description and image_path strings. It is
 * Serializable, so a review can be passed along as a Java-serialized object.
 */
package app.model.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Review implements Serializable {
    @Expose
    @SerializedName("text")
    private String text;
    
    @Expose 
    @SerializedName("description")
    private String description;
    
    @Expose
    @SerializedName("image_path")
    private String imagePath;
    
    public String getText() {
        return text;
    }
    
    
    public String getDescription() {
        return description;
    }
    
    public String getImagePath() {
        return imagePath;
    }
}
