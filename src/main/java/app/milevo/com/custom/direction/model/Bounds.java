package app.milevo.com.custom.direction.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Bounding box of a route, given by its south-west and north-east corners.
 */
public class Bounds {

    @Expose
    @SerializedName("southwest")
    private Coordinate southwest;

    @Expose
    @SerializedName("northeast")
    private Coordinate northeast;

    public Coordinate getSouthwest() {
        return southwest;
    }

    public Coordinate getNortheast() {
        return northeast;
    }
}
