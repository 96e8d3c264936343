/*
 * Lets the user pick a ride pick-up or drop-off address. The map shows the device's position as a
 * marker built from the user's profile picture, and choosing an autocomplete suggestion geocodes
 * it and returns it to the caller. initViews prepares the marker view, the hint and the map, and
 * asks for the map asynchronously. onMapReady stores the map and runs setupMap, which starts
 * location updates once both the map and a location permission are present. Fixes flow from
 * startLocationUpdates and locationListener into showLocation, which draws only while googleMap is
 * set, and onDestroy removes the updates.
 */
package app.milevo.com.activity.Ride;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.milevo.adapter.SearchAdapter;
import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class LocationPickerActivity extends AppBaseActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady delivers the map; setupMap and showLocation do no map work while it is
     * null.
     */
    GoogleMap googleMap;
    private LocationManager locationManager;
    /**
     * Set only after the profile picture has loaded; while it is null, each location fix starts
     * another picture load instead of moving a marker.
     */
    private Marker marker;
    /**
     * Kept in a field because Picasso holds only a weak reference to a Target, so an unreferenced
     * target could be collected before the image arrives.
     */
    private Target markerTarget;
    /**
     * Inflated once in initViews and reused for every marker icon; profileImage is a child of it,
     * so renderMarkerIcon must be given this view.
     */
    private View markerView;
    private ImageView profileImage;

    TextView titleView;

    SupportMapFragment mapFragment;

    ImageView backImage;

    AutoCompleteTextView addressInput;

    TextView pickLocationView;

    /**
     * Turns the inflated marker layout into a marker icon bitmap. The picture goes into
     * profileImage first. The view is then measured with no size limits and laid out at that size,
     * because a view that is not attached to a window is never measured by the framework, and
     * createBitmap rejects a zero width or height. The background drawable, if any, and then the
     * view are drawn onto a new ARGB bitmap of the measured size.
     */
    private Bitmap renderMarkerIcon(View mView, Bitmap bitmap) {

        profileImage.setImageBitmap(bitmap);

        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());

        // Get a bitmap of the your custom marker view
        mView.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(mView.getMeasuredWidth(), mView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(android.graphics.Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        Drawable drawable = mView.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        mView.draw(canvas);

        return returnedBitmap;
    }

    /**
     * The view fields must be bound before this runs, since they are used directly. Reads two
     * extras: pick, shown as the current pick-up text, and for, which chooses the hint and is sent
     * back in the result.
     */
    public void initViews() {

        LayoutInflater mInflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        markerView = mInflater.inflate(R.layout.layout_ride_custom_marker, null);
        profileImage = markerView.findViewById(R.id.profile_image);

        titleView.setText(getResources().getString(R.string.goride));

        if (getIntent().getStringExtra("pick") != null) {
            pickLocationView.setText(getIntent().getStringExtra("pick"));
        }

        if (getIntent().getStringExtra("for") != null) {

            // Any value other than drop, in any letter case, gets the pick-up hint; with no for
            // extra no hint is set at all.
            if (getIntent().getStringExtra("for").equalsIgnoreCase("drop")) {
                addressInput.setHint("Enter drop off location");
            } else {
                addressInput.setHint("Enter pick up location");
            }
        }

        // The map arrives later through onMapReady, so the setupMap call below usually finds
        // googleMap still null and only checks Play Services.
        mapFragment.getMapAsync(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        setupMap();
        // Either permission is enough. A fix found before the map is ready is dropped by
        // showLocation, which is why setupMap calls startLocationUpdates again once the map
        // exists.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }

        addressInput.setAdapter(new SearchAdapter(this, android.R.layout.simple_list_item_1));
        // The chosen suggestion text is geocoded to coordinates, then reverse-geocoded to an
        // Address. The returned lat and long come from that Address as strings, not from the first
        // lookup. A null result at either step, or any exception, is only logged and the picker
        // stays open.
        addressInput.setOnItemClickListener((parent, view, position, id) -> {
            try {
                Log.d("Address : ", addressInput.getText().toString());
                addressInput.setText(addressInput.getText().toString());
                com.google.android.gms.maps.model.LatLng latLng = AppUtils.getLatLngFromAddress(LocationPickerActivity.this, addressInput.getText().toString());
                if (latLng != null) {
                    Log.d("Lat Lng : ", " " + latLng.latitude + " " + latLng.longitude);
                    android.location.Address address = AppUtils.getAddressFromLatLng(LocationPickerActivity.this, latLng);
                    if (address != null) {
                        Log.d("Address : ", "" + address.toString());
                        Log.d("Address Line : ", "" + address.getAddressLine(0));
                        Log.d("Phone : ", "" + address.getPhone());
                        Log.d("Pin Code : ", "" + address.getPostalCode());
                        Log.d("Feature : ", "" + address.getFeatureName());
                        Log.d("More : ", "" + address.getLocality());

                        Intent intent = new Intent();
                        intent.putExtra("address", addressInput.getText().toString());
                        intent.putExtra("lat", address.getLatitude() + "");
                        intent.putExtra("long", address.getLongitude() + "");
                        intent.putExtra("for", getIntent().getStringExtra("for"));
                        // RESULT_FIRST_USER is 1, so the caller must test for result code 101 to
                        // read the address, lat, long and for extras.
                        setResult(RESULT_FIRST_USER+100, intent);
                        finish();
                    } else {
                        Log.d("Adddress", "Address Not Found");
                    }
                } else {
                    Log.d("Lat Lng", "Lat Lng Not Found");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }


    /**
     * If Play Services is missing or unusable, its error dialog is shown and the picker closes.
     * Otherwise, once the map exists and a location permission is granted, it turns on the
     * my-location layer, its button and the zoom controls, and starts updates. Without permission
     * it returns and leaves the map without those controls.
     */
    private void setupMap () {

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, this, -1).show();
            finish();
        }
        else {
            if (googleMap != null) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);

                startLocationUpdates();
            }
        }
    }

    /**
     * Only new fixes matter; provider status and enable or disable events are ignored, and a null
     * location is skipped.
     */
    private LocationListener locationListener = new LocationListener () {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                showLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            }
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

    /**
     * Draws the user's marker at latLng, or moves it if it already exists.
     */
    private void showLocation (LatLng latLng) {
        if (googleMap != null) {
            // The first time, load the user's picture and place it as the marker; later only move it
            if (marker  == null) {
                Log.d("TAG", "drawMarker: " + AppConfig.siteUrl + SharedPrefs.getInstance().getString("app.milevo.comuser_image", ""));
                // The image URL is AppConfig.siteUrl followed by the stored user image path, or
                // followed by an empty string when none is stored. The camera jumps to the marker
                // at zoom 14 only after this first successful load; later fixes move the marker
                // but not the camera.
                Picasso.get().load(AppConfig.siteUrl + SharedPrefs.getInstance().getString("app.milevo.comuser_image", ""))
                        .into(markerTarget = new Target() {

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Runs when the picture arrives, so latLng is the fix that started
                                // this load, which may not be the latest one.
                                GoogleMap mGoogleMap = googleMap;
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(latLng);
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(renderMarkerIcon(markerView, bitmap)));
                                marker = mGoogleMap.addMarker(markerOptions);

                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0F));
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }

                            // On failure no marker is added, so marker stays null and the next fix
                            // starts the load again.
                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            }
                        });

            } else {
                marker.setPosition (latLng);
            }
        }
    }

    /**
     * Registers locationListener with each enabled provider, for updates at most every 5000 ms or
     * 10 m of movement, and shows the newest cached fix at once. Callers check permission first,
     * so the lint warning is suppressed. With neither provider enabled it only shows a toast.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates () {

        boolean isGPSEnabled = false;
        boolean isNetworkEnabled = false;
        android.location.Location locationResult = null;

        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isGPSEnabled && !isNetworkEnabled) {
            Toast.makeText(this, "GPS not enable", Toast.LENGTH_SHORT).show();
        }
        else {
            synchronized (this) {
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                            5000, 10, locationListener);
                    locationResult = locationManager.getLastKnownLocation (LocationManager.NETWORK_PROVIDER);
                }
                // GPS is checked after network, so when both are on, the GPS cached fix replaces
                // the network one even when the GPS value is null. In that case the fallback below
                // scans every enabled provider.
                if (isGPSEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            5000, 10, locationListener);
                    locationResult = locationManager.getLastKnownLocation (LocationManager.GPS_PROVIDER);
                }
            }

            if (locationResult == null) {
                locationResult = findLastKnownLocation();
            }
            if (locationResult != null) {
                showLocation(new LatLng(locationResult.getLatitude(), locationResult.getLongitude()));
            }

        }
    }


    /**
     * Keeps the enabled provider's cached fix with the smallest accuracy radius; for example,
     * fixes of 30 m and 12 m give the 12 m one. Returns null when no provider is enabled, none has
     * a cached fix, or neither permission is granted.
     */
    private android.location.Location findLastKnownLocation() {
        locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        android.location.Location bestLocation = null;
        for (String provider : providers) {
            if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                    (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                return null;
            }
            android.location.Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Acts like the system back button; no result is set, so the caller receives RESULT_CANCELED.
     */
    public void goBack() {
        onBackPressed();
    }


    /**
     * Called once the fragment's map is created. MapsInitializer is initialized before setupMap so
     * that BitmapDescriptorFactory and CameraUpdateFactory, used for the marker, are ready.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        MapsInitializer.initialize(this);
        setupMap();
    }

    /**
     * locationManager is null only if initViews never ran; removing the updates stops fixes
     * reaching showLocation after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
