/*
 * Gson envelope with a status, a message and a ServiceOption under "data", from which the token,
 * user id and otp are read.
 */
package app.model.service.option;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ServiceOptionResponse {
    
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("message")
    private String message;
    
    @Expose
    @SerializedName("data")
    private ServiceOption data;
    
    public String getStatus() {
        return status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public ServiceOption getData() {
        return data;
    }
}
