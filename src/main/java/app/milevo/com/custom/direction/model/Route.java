package app.milevo.com.custom.direction.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One route of a Directions reply: its bounding box and its legs, one per pair of stops.
 */
public class Route {

    @Expose
    @SerializedName("bounds")
    private Bounds bounds;

    @Expose
    @SerializedName("legs")
    private List<Leg> legs;

    public Bounds getBounds() {
        return bounds;
    }

    public List<Leg> getLegs() {
        return legs;
    }
}
