/* Stand-in for Play services location (play-services-location): receives fixes from FusedLocationApi.requestLocationUpdates. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
