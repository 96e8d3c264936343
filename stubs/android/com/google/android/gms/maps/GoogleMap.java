/* Stand-in for Google Maps SDK (play-services-maps): keeps what the app sets (markers, polylines, camera, settings, info window adapter) so that it can be read back; draws nothing. */
package com.google.android.gms.maps;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;
    private static final double TILE_SIZE_DP = 256.0;

    private final Fragment fragment;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget = new LatLng(0.0, 0.0);
    private float cameraZoom = MIN_ZOOM;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(Fragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, this);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            cameraTarget = update.target;
            cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        } else {
            fitBounds(update.bounds, update.padding);
        }
    }

    /**
     * Jumps at once, the same as moveCamera; no animation runs.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /**
     * The real GoogleMap has no such list of markers; this returns a copy of the markers added so
     * far.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    private void fitBounds(LatLngBounds bounds, int padding) {
        double southY = mercatorY(bounds.southwest.latitude);
        double northY = mercatorY(bounds.northeast.latitude);
        double longitudeSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (longitudeSpan < 0) {
            longitudeSpan += 360.0;
        }
        double centerLatitude = Math.toDegrees(2.0 * Math.atan(Math.exp((southY + northY) / 2.0)) - Math.PI / 2.0);
        cameraTarget = new LatLng(centerLatitude, bounds.southwest.longitude + longitudeSpan / 2.0);

        // Before the view is laid out, only the target moves and the zoom stays as it was; the
        // real map throws an IllegalStateException for a bounds update at this point.
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        double widthDp = (view.getWidth() - 2.0 * padding) / density;
        double heightDp = (view.getHeight() - 2.0 * padding) / density;
        if (widthDp <= 0 || heightDp <= 0) {
            return;
        }
        double zoom = MAX_ZOOM;
        if (longitudeSpan > 0) {
            zoom = Math.min(zoom, log2(widthDp / TILE_SIZE_DP / (longitudeSpan / 360.0)));
        }
        if (northY > southY) {
            zoom = Math.min(zoom, log2(heightDp / TILE_SIZE_DP / ((northY - southY) / (2.0 * Math.PI))));
        }
        cameraZoom = (float) Math.max(MIN_ZOOM, zoom);
    }

    private static double mercatorY(double latitude) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        return Math.log(Math.tan(Math.PI / 4.0 + Math.toRadians(clamped) / 2.0));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
