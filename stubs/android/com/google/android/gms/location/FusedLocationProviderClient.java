/* Stand-in for Play services location (play-services-location): fused location handed on to Android's LocationManager (GPS and network providers). */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final Map<Object, android.location.LocationListener> FORWARDERS =
            Collections.synchronizedMap(new WeakHashMap<Object, android.location.LocationListener>());

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * The request's priority and fastest interval are ignored here; fixes come straight from
     * Android's GPS and network providers, and each one arrives as a single-location result.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        register(context, request, callback, looper, new Receiver() {
            @Override
            public void onLocation(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener forwarder = FORWARDERS.remove(callback);
        if (forwarder != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forwarder);
        }
        return Tasks.forResult(null);
    }

    @SuppressLint("MissingPermission")
    static Location lastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : PROVIDERS) {
            if (!locationManager.getAllProviders().contains(provider)) {
                continue;
            }
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    @SuppressLint("MissingPermission")
    static void register(Context context, LocationRequest request, Object key, Looper looper, final Receiver receiver) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener forwarder = FORWARDERS.get(key);
        if (forwarder == null) {
            forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    receiver.onLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            FORWARDERS.put(key, forwarder);
        }
        for (String provider : PROVIDERS) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder,
                        looper != null ? looper : Looper.getMainLooper());
            }
        }
    }

    /** Stops the updates that were requested for the key. */
    static void unregister(Context context, Object key) {
        android.location.LocationListener forwarder = FORWARDERS.remove(key);
        if (forwarder != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forwarder);
        }
    }

    interface Receiver {
        void onLocation(Location location);
    }
}
