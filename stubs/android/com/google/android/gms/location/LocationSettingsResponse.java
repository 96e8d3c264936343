/* Stand-in for Play services location (play-services-location): a settings check through SettingsClient, always satisfied. */
package com.google.android.gms.location;

public class LocationSettingsResponse {

    private final LocationSettingsResult result;

    LocationSettingsResponse(LocationSettingsResult result) {
        this.result = result;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return result.getLocationSettingsStates();
    }
}
