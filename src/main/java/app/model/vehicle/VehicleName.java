package app.model.vehicle;

/**
 * Payload read from the "data" key of a VehicleResponse.
 */
public class VehicleName {
    
    public String getName() {
        throw null;
    }
    
}
