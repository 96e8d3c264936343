/* Stand-in for Google Maps SDK (play-services-maps): a marker on a GoogleMap; keeps its position, title, tag and icon. */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private final GoogleMap map;
    private LatLng position;
    private String title;
    private Object tag;
    private final BitmapDescriptor icon;
    private View infoWindowView;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner, GoogleMap map) {
        this.owner = owner;
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * Only asks the map's adapter for a view and keeps it for getInfoWindowView, which the real
     * Marker lacks; no window is ever drawn.
     */
    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        infoWindowView = null;
        if (adapter != null) {
            infoWindowView = adapter.getInfoWindow(this);
            if (infoWindowView == null) {
                infoWindowView = adapter.getInfoContents(this);
            }
        }
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public View getInfoWindowView() {
        return infoWindowView;
    }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }
}
