package app.milevo.com.custom.direction.model;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.milevo.com.custom.map.PolylineUtils;

/**
 * The part of a route between two stops, made of steps.
 */
public class Leg {

    @Expose
    @SerializedName("steps")
    private List<Step> steps;

    public ArrayList<LatLng> getPoints() {
        return PolylineUtils.extractPoints(steps);
    }
}
