/* Stand-in for Google Maps SDK (play-services-maps): a plain Fragment that hands its GoogleMap to getMapAsync callbacks once attached; draws nothing. */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        deliverMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty FrameLayout, where the real fragment returns a MapView that draws the map.
        return new FrameLayout(inflater.getContext());
    }

    /**
     * There is no main-thread check, unlike the real getMapAsync, which throws off the main
     * thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (isAdded()) {
            deliverMap();
        }
    }

    private void deliverMap() {
        if (map == null) {
            map = new GoogleMap(this);
        }
        for (final OnMapReadyCallback callback : pendingCallbacks) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(map);
                }
            });
        }
        pendingCallbacks.clear();
    }
}
