/*
 * Gson envelope whose "data" is an array of LocationWrapper entries. Each coordinate list is
 * reached as getData().get(i).getLocation().getValues(), and any level of that chain is null when
 * its key is missing.
 */
package app.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class LocationResponse {
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("message")
    private String message;
    
    @Expose
    @SerializedName("data")
    private List<LocationWrapper> data = null;
    
    public String getStatus() {
        return status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public List<LocationWrapper> getData() {
        return data;
    }
}
