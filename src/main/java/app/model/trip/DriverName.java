package app.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Object read from the "driver_data" key of a TripInfo.
 */
@SuppressWarnings("unused")
public class DriverName {
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
