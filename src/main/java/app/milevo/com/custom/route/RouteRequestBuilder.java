package app.milevo.com.custom.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class RouteRequestBuilder {

    private String origin;
    private LatLng destination;
    private List<LatLng> waypoints;

    public RouteRequestBuilder(String origin, LatLng destination) {
        this.origin = origin;
        this.destination = destination;
    }

    /**
     * Arguments map by position onto DirectionsCall(apiKey, origin, destination, waypoints).
     * waypoints is never assigned in this class, so it stays null.
     */
    public DirectionsCall build(LatLng destinationPoint)
    {

        return new DirectionsCall(origin, destination,destinationPoint, waypoints);

    }
}
