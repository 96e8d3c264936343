/*
 * Gson envelope whose "data" is a JSON array of Category objects. When the key is missing,
 * getData() returns null, not an empty list, so callers must check for null.
 */
package app.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class CategoryResponse {
    
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private List<Category> data = null;
    
    public String getStatus() {
        return status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public List<Category> getData() {
        return data;
    }
}
