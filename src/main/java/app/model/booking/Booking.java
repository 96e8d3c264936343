/*
 * Gson reads the four keys into String fields, mapping the server's _id to id. There are no
 * setters, so the values come only from the parsed JSON, and an absent key reads as null.
 */
package app.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One active ride order, under the names the app books it with.
 */
public class Booking {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("pickup_address")
    private String pickupAddress;

    @Expose
    @SerializedName("drop_address")
    private String dropAddress;

    @Expose
    @SerializedName("status")
    private String status;

    public String getId() {
        return id;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public String getStatus() {
        return status;
    }
}
