/* Stand-in for Play services location (play-services-location): which of Android's location providers are on. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

public final class LocationSettingsStates {

    private final boolean gpsUsable;
    private final boolean networkLocationUsable;

    /**
     * Reads the providers from LocationManager when built, while the real states come from the
     * Play services settings check.
     */
    LocationSettingsStates(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gpsUsable = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkLocationUsable = locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }

    public boolean isNetworkLocationUsable() {
        return networkLocationUsable;
    }

    public boolean isLocationUsable() {
        return gpsUsable || networkLocationUsable;
    }
}
