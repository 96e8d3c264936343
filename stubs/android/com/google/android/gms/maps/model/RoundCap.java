/* Stand-in for Google Maps SDK (play-services-maps): a round polyline end. */
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {

    public RoundCap() {
    }

    @Override
    public String toString() {
        return "[RoundCap]";
    }
}
