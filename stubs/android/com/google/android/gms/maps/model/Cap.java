/* Stand-in for Google Maps SDK (play-services-maps): the shape drawn at an end of a polyline. */
package com.google.android.gms.maps.model;

public class Cap {

    protected Cap() {
    }
}
