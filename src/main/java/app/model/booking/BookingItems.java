/*
 * Gson holder that maps the JSON "orders" array to a list of Booking objects, null when the key is
 * absent.
 */
package app.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingItems {

    @Expose
    @SerializedName("orders")
    private List<Booking> items;

    public List<Booking> getItems() {
        return items;
    }
    
}
