/*
 * Gson envelope whose "data" is an array of TripInfo entries, null rather than empty when the key
 * is missing. The getters are declared ahead of the fields they return.
 */
package app.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripResponse {
    
    public List<TripInfo> getData() {
        return data;
    }
    
    public String getStatus() {
        return status;
    }
    
    public String getMessage() {
        return message;
    }
    
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("message")
    private String message;
    
    @Expose
    @SerializedName("data")
    private List<TripInfo> data = null;
}
