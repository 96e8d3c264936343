package app.model.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload read from the "data" key of a VehicleResponse.
 */
public class VehicleName {
    
    @Expose
    @SerializedName("name")
    private String name;
    
    public String getName() {
        return name;
    }
    
}
