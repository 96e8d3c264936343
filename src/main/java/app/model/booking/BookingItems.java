package app.model.booking;

import java.util.List;

/**
 * Payload read from the "data" key of a BookingResponse.
 */
public class BookingItems {

    public List <Object> getItems() {
        throw null;
    }
    
}
