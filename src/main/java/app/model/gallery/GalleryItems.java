package app.model.gallery;

import java.util.List;

/**
 * Payload read from the "data" key of a GalleryResponse.
 */
public class GalleryItems {
    
    public List <Object> getItems() {
        throw null;
    }
    
}
