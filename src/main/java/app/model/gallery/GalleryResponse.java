/*
 * Gson envelope of a status and a message with a GalleryItems object from "data"; the banner list
 * is read through getData().getItems().
 */
package app.model.gallery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class GalleryResponse {
    
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("message")
    private String message;
    
    @Expose
    @SerializedName("data")
    private GalleryItems data;
    
    public String getStatus() {
        return status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public GalleryItems getData() {
        return data;
    }
    
}
