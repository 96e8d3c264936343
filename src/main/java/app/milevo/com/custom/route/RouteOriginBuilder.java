package app.milevo.com.custom.route;

import com.google.android.gms.maps.model.LatLng;

/**
 * First step of the chain. withOrigin returns a new RouteRequestBuilder on every call.
 */
public class RouteOriginBuilder {

    private String apiKey;

    public RouteOriginBuilder(String apiKey) {
        this.apiKey = apiKey;
    }

    public RouteRequestBuilder withOrigin(LatLng origin) {
        return new RouteRequestBuilder(apiKey, origin);
    }

}
