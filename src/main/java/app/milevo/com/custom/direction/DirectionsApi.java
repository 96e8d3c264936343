package app.milevo.com.custom.direction;

import app.milevo.com.custom.route.RouteOriginBuilder;

/**
 * Entry point of the Directions request chain: withKey, then origin, then destination.
 */
public class DirectionsApi {

    public static RouteOriginBuilder withKey(String apiKey) {
        return new RouteOriginBuilder(apiKey);
    }
}
