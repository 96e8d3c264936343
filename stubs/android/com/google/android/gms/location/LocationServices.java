/* Stand-in for Play services location (play-services-location): entry points of fused location and settings checks. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return FusedLocationProviderClient.lastKnownLocation(client.getContext());
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                            final LocationListener listener) {
            // Goes to Android's location providers instead of the client's fused provider, and
            // never checks that the client is connected, which the real API requires.
            FusedLocationProviderClient.register(client.getContext(), request, listener, Looper.myLooper(),
                    new FusedLocationProviderClient.Receiver() {
                        @Override
                        public void onLocation(Location location) {
                            listener.onLocationChanged(location);
                        }
                    });
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            FusedLocationProviderClient.unregister(client.getContext(), listener);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    };

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                           LocationSettingsRequest request) {
            // Always reports SUCCESS with the current provider states; the real check can answer
            // RESOLUTION_REQUIRED or SETTINGS_CHANGE_UNAVAILABLE.
            return PendingResults.immediatePendingResult(
                    new LocationSettingsResult(Status.RESULT_SUCCESS, new LocationSettingsStates(client.getContext())));
        }
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
