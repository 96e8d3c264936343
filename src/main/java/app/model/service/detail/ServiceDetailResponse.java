/*
 * Gson envelope of a status, a message and a ServiceDetail under "data"; when data is present,
 * callers can persist the session through getData().saveUser().
 */
package app.model.service.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ServiceDetailResponse {
    
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("message")
    private String message;
    
    @Expose
    @SerializedName("data")
    private ServiceDetail data;
    
    public String getStatus() {
        return status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public ServiceDetail getData() {
        return data;
    }
}
