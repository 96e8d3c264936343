/* Stand-in for Google Maps SDK (play-services-maps): receives the GoogleMap of a SupportMapFragment. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
