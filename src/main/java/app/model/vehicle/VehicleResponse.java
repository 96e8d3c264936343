/*
 * Gson envelope of a status and a message with a VehicleName parsed from "data"; its name and info
 * are read through getData().
 */
package app.model.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class VehicleResponse {
    
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("message")
    private String message;
    
    @Expose
    @SerializedName("data")
    private VehicleName data;
    
    public String getStatus() {
        return status;
    }
    
    public String getMessage() {
        return message;
    }
    
    public VehicleName getData() {
        return data;
    }
}
