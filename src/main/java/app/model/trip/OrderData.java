package app.model.trip;

/**
 * Object read from the "order_data" key of a TripInfo.
 */
public class OrderData {
    public String getName(){
        throw null;
    }
    
}
