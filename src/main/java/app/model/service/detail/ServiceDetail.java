package app.model.service.detail;

/**
 * Payload read from the "data" key of a ServiceDetailResponse.
 */
public class ServiceDetail {
    
    public String getName() {
        throw null;
    }
    
    
    public String getDescription() {
        throw null;
    }
    
    
    public String getType() {
        throw null;
    }
}
