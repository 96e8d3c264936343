package app.milevo.com.custom.direction.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the Directions web API: a status and the routes found.
 */
public class DirectionsResponse {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("routes")
    private List<Route> routes;

    public boolean isOk() {
        return "OK".equals(status);
    }

    public List<Route> getRoutes() {
        return routes;
    }
}
