package app.model.service.option;

/**
 * Payload read from the "data" key of a ServiceOptionResponse.
 */
public class ServiceOption {
    
    public String getName() {
        throw null;
    }
}
