/*
 * Gson reads one order's JSON: _id becomes id; the status, the addresses and the price stay text;
 * created_at is a number.
 */
package app.model.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ride of the user's order list, with the fields that were sent when it was booked.
 */
public class RideOrder {
    @Expose @SerializedName("_id") private String id;
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("pickup_address") private String pickupAddress;
    @Expose @SerializedName("drop_address") private String dropAddress;
    @Expose @SerializedName("price") private String price;
    /**
     * created_at is a primitive long, so a missing value reads as 0 rather than null, and a
     * non-numeric value makes Gson fail the whole parse.
     */
    @Expose @SerializedName("created_at") private long createdAt;

    public String getId() { return id; }
    public String getStatus() { return status; }
    public String getPickupAddress() { return pickupAddress; }
    public String getDropAddress() { return dropAddress; }
    public String getPrice() { return price; }
    public long getCreatedAt() { return createdAt; }
}
