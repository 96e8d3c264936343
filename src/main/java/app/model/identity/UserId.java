/*
 * Gson model holding a single id string from the JSON key "id", null when the key is missing.
 */
package app.model.identity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UserId {
    @Expose
    @SerializedName("id")
    private String id;
    
    public String getId() {
        return id;
    }
}
