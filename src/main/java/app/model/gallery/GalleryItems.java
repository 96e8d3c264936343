/*
 * Gson holder that maps the JSON "banners" array to a list of Banner objects, null when the key is
 * absent.
 */
package app.model.gallery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryItems {
    
    @Expose
    @SerializedName("banners")
    private List<Banner> items;

    public List<Banner> getItems() {
        return items;
    }
    
}
