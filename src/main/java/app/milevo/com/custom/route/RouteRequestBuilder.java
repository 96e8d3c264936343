/*
 * Second step after RouteOriginBuilder: keeps the key and origin and creates a DirectionsCall once
 * the destination is given. No method here assigns waypoints, so build passes null and the request
 * carries none.
 */
package app.milevo.com.custom.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class RouteRequestBuilder {

    private String apiKey;
    private LatLng origin;
    private List<LatLng> waypoints;

    public RouteRequestBuilder(String apiKey, LatLng origin) {
        this.apiKey = apiKey;
        this.origin = origin;
    }

    public DirectionsCall build(LatLng destination)
    {

        return new DirectionsCall(apiKey, origin,destination, waypoints);

    }
}
