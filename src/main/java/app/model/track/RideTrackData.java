package app.model.track;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of RideTrackResponse, built by Gson from the reply's data object.
 */
public class RideTrackData {
    @Expose @SerializedName("driver_name") private String driverName;
    @Expose @SerializedName("driver_phone") private String driverPhone;
    public String getDriverName() { return driverName; }
    public String getDriverPhone() { return driverPhone; }
    public String getEta() { throw null; }
}
