/*
 * Gson model for the driver side of a trip: name, contact_no, image, vehicle_number and eta, all
 * held as strings with one getter each. The eta is kept as the text the server sends, so any time
 * arithmetic needs it parsed first.
 */
package app.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DriverName {
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    @Expose
    @SerializedName("contact_no")
    private String contactNo;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("vehicle_number")
    private String vehicleNumber;

    @Expose
    @SerializedName("eta")
    private String eta;

    public String getContactNo() {
        return contactNo;
    }

    public String getImage() {
        return image;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getEta() {
        return eta;
    }
}
