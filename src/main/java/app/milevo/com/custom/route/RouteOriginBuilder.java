package app.milevo.com.custom.route;

import com.google.android.gms.maps.model.LatLng;

/**
 * First step of the chain. withDestination returns a new RouteRequestBuilder on every call.
 */
public class RouteOriginBuilder {

    private String origin;

    public RouteOriginBuilder(String origin) {
        this.origin = origin;
    }

    public RouteRequestBuilder withDestination(LatLng destination) {
        return new RouteRequestBuilder(origin, destination);
    }

}
