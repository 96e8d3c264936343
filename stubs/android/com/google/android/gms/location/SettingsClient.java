/* Stand-in for Play services location (play-services-location): location settings report satisfied. */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // Always succeeds, even when location is off, unlike the real check.
        return Tasks.forResult(new LocationSettingsResponse(
                new LocationSettingsResult(Status.RESULT_SUCCESS, new LocationSettingsStates(context))));
    }
}
