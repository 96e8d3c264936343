package app.milevo.com.custom.direction.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One instruction of a leg: where it starts and ends, and the line it follows.
 */
public class Step {

    @Expose
    @SerializedName("start_location")
    private Coordinate startLocation;

    @Expose
    @SerializedName("end_location")
    private Coordinate endLocation;

    @Expose
    @SerializedName("polyline")
    private EncodedPolyline polyline;

    public Coordinate getStartLocation() {
        return startLocation;
    }

    public Coordinate getEndLocation() {
        return endLocation;
    }

    public EncodedPolyline getPolyline() {
        return polyline;
    }
}
