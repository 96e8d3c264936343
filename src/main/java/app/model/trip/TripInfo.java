/*
 * Gson model pairing one trip's order_data and driver_data objects, parsed into OrderData and
 * DriverName; either is null when its key is missing.
 */
package app.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripInfo{
    
    public OrderData getOrderData() {
        return orderData;
    }
    
    public DriverName getDriverData() {
        return driverData;
    }

    @SerializedName("order_data")
    @Expose
    private OrderData orderData;
    
    @SerializedName("driver_data")
    @Expose
    private DriverName driverData;
}
