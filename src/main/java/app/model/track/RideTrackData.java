/*
 * Holds the ride returned by trackRideOrder: its id, status and price, the drop coordinates as
 * strings, and the assigned driver. getDestination turns the coordinate strings into a LatLng for
 * the map. The driver accessors read through the nested Driver, so callers need no null check of
 * their own.
 */
package app.model.track;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RideTrackData {
    @Expose @SerializedName("_id") private String id;
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("price") private String price;
    @Expose @SerializedName("destination_latitude") private String destinationLatitude;
    @Expose @SerializedName("destination_longitude") private String destinationLongitude;
    @Expose @SerializedName("driver") private Driver driver;
    /**
     * Reads Driver's private fields directly and returns null when the reply has no driver object.
     */
    public String getDriverName() { return driver == null ? null : driver.name; }
    public String getDriverPhone() { return driver == null ? null : driver.contactNo; }
    public String getEta() { throw null; }

    public String getId() { return id; }
    public String getStatus() { return status; }
    public String getPrice() { return price; }
    public Driver getDriver() { return driver; }

    /** The drop point, or null when the ride has none. */
    public LatLng getDestination() {
        // Both strings are required, and either one missing yields null. Text that is not a number
        // makes parseDouble throw NumberFormatException. For example, "3.139" and "101.687" give
        // LatLng(3.139, 101.687); LatLng clamps latitude to the range -90 to 90 and wraps
        // longitude, so 190 becomes -170.
        if (destinationLatitude == null || destinationLongitude == null) return null;
        return new LatLng(Double.parseDouble(destinationLatitude), Double.parseDouble(destinationLongitude));
    }

    /** The driver who accepted the ride. */
    public static class Driver {
        /**
         * Driver is a static nested class, so Gson can create it without an outer instance. name
         * and contact_no have no getters here; they are read through getDriverName and
         * getDriverPhone.
         */
        @Expose @SerializedName("name") private String name;
        @Expose @SerializedName("contact_no") private String contactNo;
        @Expose @SerializedName("image") private String image;
        @Expose @SerializedName("vehicle_number") private String vehicleNumber;

        public String getImage() { return image; }
        public String getVehicleNumber() { return vehicleNumber; }
    }
}
