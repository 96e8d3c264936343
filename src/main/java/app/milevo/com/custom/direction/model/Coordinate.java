package app.milevo.com.custom.direction.model;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A point of a Directions reply, as "lat" and "lng" in degrees.
 */
public class Coordinate {

    @Expose
    @SerializedName("lat")
    private double latitude;

    @Expose
    @SerializedName("lng")
    private double longitude;

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }
}
