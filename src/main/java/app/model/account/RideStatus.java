/*
 * Gson maps the five snake_case JSON keys onto String fields, which are read only through getters.
 * km and price stay text like the rest, so callers parse them if they need numbers. A key missing
 * from the JSON makes its getter return null.
 */
package app.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ride part of a ride order's details, read from the "ride" key.
 */
public class RideStatus {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("pickup_address")
    private String pickupAddress;

    @Expose
    @SerializedName("drop_address")
    private String dropAddress;

    @Expose
    @SerializedName("km")
    private String km;

    @Expose
    @SerializedName("price")
    private String price;

    public String getStatus() {
        return status;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public String getKm() {
        return km;
    }

    public String getPrice() {
        return price;
    }
}
