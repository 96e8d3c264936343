/*
 * Tracks one ride order on a map. loadOrderDetails fetches the order by the id from the intent,
 * and showOrder fills the driver, fare, status and step icons, then schedules the next poll on
 * refreshScheduler. Every reload goes through refreshOrder, whether it comes from onResume, the
 * "REFRESH_ORDER_SCREEN" local broadcast, onIndexSelected or the poll itself. The map arrives
 * later through onMapReady, whose setupMap starts location updates when a location permission is
 * granted; their fixes move the user marker, and a cached fix sets userLocation and reloads so
 * showOrder can request a route. The route comes back to onDirectionSuccess, which adds origin and
 * drop markers, draws the polyline and fits the camera.
 */
package app.milevo.com.activity.Food;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.activity.DashboardActivity_;
import app.milevo.com.custom.CustomCircleImageView;
import app.milevo.com.custom.direction.DirectionsApi;
import app.milevo.com.custom.direction.DirectionsCallback;
import app.milevo.com.custom.direction.model.DirectionsResponse;
import app.milevo.com.custom.direction.model.Leg;
import app.milevo.com.custom.direction.model.Route;
import app.milevo.com.custom.map.PolylineUtils;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.RunnableScheduler;

import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import app.model.fare.FareHolder;
import app.model.track.RideTrackData;
import app.model.track.RideTrackResponse;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_order_tracking)
public class OrderTrackingActivity extends AppBaseActivity
        implements IndexListener, OnMapReadyCallback, DirectionsCallback {

    @ViewById(R.id.txtTitle)
    TextView titleText;

    @FragmentById(R.id.fragmentGoogleMap)
    SupportMapFragment mapFragment;

    /**
     * Null until onMapReady delivers it; updateUserMarker returns early while it is still null, so
     * location fixes that arrive before the map are dropped.
     */
    GoogleMap map;

    // Tracking Steps Labels
    @ViewById(R.id.txtStep1)
    TextView confirmedLabel;
    @ViewById(R.id.txtStep2)
    TextView arrivedLabel;
    @ViewById(R.id.txtStep3)
    TextView startLabel;
    @ViewById(R.id.txtStep4)
    TextView completeLabel;
    @ViewById(R.id.txtStep5)
    TextView cancelLabel;

    @ViewById(R.id.txtWaitingHint)
    TextView rideStatusText;

    @ViewById(R.id.rlDriver)
    RelativeLayout driverInfoLayout;

    @ViewById(R.id.tvStartTrip)
    TextView trackingText1;

    @ViewById(R.id.tvArriveUser)
    TextView trackingText2;

    @ViewById(R.id.tvStartJourney)
    TextView trackingText3;

    @ViewById(R.id.tvCompleteJourney)
    TextView trackingText4;

    /**
     * Filled by showOrder: the first `reached` icons get red_round and the rest get
     * redwhite_round.
     */
    @ViewById(R.id.step1)
    ImageView stepIcon1;

    @ViewById(R.id.step2)
    ImageView stepIcon2;

    @ViewById(R.id.step3)
    ImageView stepIcon3;

    @ViewById(R.id.step4)
    ImageView stepIcon4;

    @ViewById(R.id.txtPrice)
    TextView fareText;

    @ViewById(R.id.txtDeliveryBoyName)
    TextView driverNameText;

    @ViewById(R.id.imgDriver)
    CustomCircleImageView driverImage;

    /**
     * Both are replaced from the intent in initViews. Without an "order_type" extra the order is
     * taken as a ride ("goRide"), the only kind of order this screen loads.
     */
    private String orderId = "";
    private String orderType = "";
    private boolean routeDrawn = false;
    /**
     * Limits showOrder to one directions request. onDirectionFailure and a null response clear it
     * so the next poll asks again, while any non-null response, OK or not, leaves it set.
     */
    private boolean routeRequested = false;

    /**
     * Delay in milliseconds between one successful order load and the next poll, so 30000 gives a
     * reload about every 30 seconds while the screen is not stopped.
     */
    public int refreshIntervalMs = 30000; // 30 seconds
    /**
     * Holds at most one pending refreshRunnable, because showOrder cancels before it posts.
     */
    RunnableScheduler refreshScheduler = new RunnableScheduler();

    /**
     * Created by the first location fix that arrives after the map is ready, then only moved.
     */
    private Marker userMarker;
    /**
     * Route origin, set only from the cached fix in startLocationUpdates; later fixes from
     * locationListener move userMarker but leave this unchanged.
     */
    private LatLng userLocation;
    /**
     * Drop point of the current order, replaced by showOrder on every successful load.
     */
    private LatLng destinationLocation;

    private LocationManager locationManager;

    /**
     * Registered with each enabled provider in startLocationUpdates and removed in onDestroy.
     * Every non-null fix is passed to updateUserMarker, and the three provider callbacks do
     * nothing.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                updateUserMarker(currentLatLng);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    /**
     * Last successful tracking response. callDriver, the info window and loadDriverImage all read
     * its data, so they depend on one load having succeeded first.
     */
    RideTrackResponse rideDetails;
    FareHolder providerDetails;

    @Click(R.id.imgBack)
    public void goBack() {
        onBackPressed();
    }

    /**
     * For goRide and goParcel orders this dials the driver's phone from rideDetails with
     * ACTION_CALL. Any exception, such as one from a missing rideDetails or a refused call
     * permission, is caught and the click does nothing.
     */
    @Click(R.id.tvCallYou)
    public void callDriver() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            if (orderType.equalsIgnoreCase("goRide") || orderType.equalsIgnoreCase("goParcel")) {
                intent.setData(Uri.parse(new StringBuilder().append("tel:")
                        .append(rideDetails.getData().getDriverPhone()).toString()));
            } else {
                new StringBuilder().append("tel:");
                providerDetails.getFare();
            }
            startActivity(intent);
        } catch (Exception e) {
            return;
        }
    }

    @Click(R.id.txtReferralCode)
    public void onCancelClicked() {
        showCancelConfirmation();
    }

    /**
     * Runs once the views are bound. A missing "order_type" extra falls back to goRide, and
     * orderId is whatever the "order_id" extra holds, which is null when it is absent.
     */
    @AfterViews
    public void initViews() {
        titleText.setText("Order Tracking");
        orderId = getIntent().getStringExtra("order_id");
        orderType = getIntent().getStringExtra("order_type");
        if (orderType == null) {
            orderType = "goRide";
        }

        // Only goRide orders get ride wording on the title and the five step labels; any other
        // type keeps the "Order Tracking" title and the layout's labels.
        if (orderType.equalsIgnoreCase("goRide")) {
            titleText.setText("Ride Tracking");
            confirmedLabel.setText("Ride confirmed");
            arrivedLabel.setText("Driver arrived");
            startLabel.setText("Ride start");
            completeLabel.setText("Ride complete");
            cancelLabel.setText("Cancel Ride");

            // Blank until the first successful load writes the capitalised status.
            rideStatusText.setText("");
        }

        // map is assigned only in onMapReady, which arrives asynchronously. setupMap runs from
        // there, and starts the location updates only with a location permission granted.
        mapFragment.getMapAsync(this);
        // startLocationUpdates and findBestLastLocation read this field, so it must be set before
        // setupMap runs from onMapReady.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    }

    /**
     * Needs locationManager and a location permission, which setupMap checks before calling. It
     * registers locationListener with each enabled provider for a fix at most every 5000 ms or 10
     * metres, then takes a cached fix to use as the route origin.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location location = null;
        // With both providers off the user only gets a toast: no updates are registered and
        // userLocation stays null, so no route is ever requested.
        if (!gpsEnabled && !networkEnabled) {
            Toast.makeText(this, "GPS not enable", Toast.LENGTH_SHORT).show();
        } else {
            synchronized (this) {
                if (networkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            5000,
                            10, locationListener);
                    location = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                // GPS is checked second, so its cached fix replaces the network one even when it
                // is null. For example, a cached network fix with no cached GPS fix leaves
                // location null, and findBestLastLocation then searches every enabled provider.
                if (gpsEnabled) {
                    locationManager
                            .requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER,
                                    5000,
                                    10, locationListener);
                    location = locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
            if (location == null) {
                location = findBestLastLocation();
            }

            // With a cached fix the order is loaded again, so that its route can start from the
            // user's position.
            if (location != null) {
                this.userLocation = new LatLng(location.getLatitude(), location.getLongitude());
                refreshOrder();
            }
        }
    }

    /**
     * Returns the cached fix with the smallest accuracy radius among the enabled providers, or
     * null if none has one; a network fix of 30 m and a GPS fix of 8 m yield the GPS fix. It also
     * replaces locationManager with the application context's manager.
     */
    private Location findBestLastLocation() {
        Location bestResult = null;
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> matchingProviders = locationManager.getProviders(true);
        for (String provider : matchingProviders) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (bestResult == null || location.getAccuracy() < bestResult.getAccuracy())) {
                bestResult = location;
            }
        }
        return bestResult;
    }

    /**
     * Single entry point for every reload: onResume, the broadcast receiver, onIndexSelected, the
     * poll runnable and the first cached fix all call it.
     */
    public void refreshOrder() {
        loadOrderDetails();
    }

    /**
     * Registers the refresh receiver and reloads on every return to the screen; that reload
     * reschedules the poll that onStop cancelled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
                new IntentFilter("REFRESH_ORDER_SCREEN"));
        refreshOrder();

    }

    /**
     * Undoes what onResume and startLocationUpdates registered and drops any pending poll.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        refreshScheduler.cancel(refreshRunnable);
        // Asked of this screen's own LocationManager, the one startLocationUpdates registered with
        // (findBestLastLocation may have replaced the field with the application's).
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    /**
     * Any local broadcast with action "REFRESH_ORDER_SCREEN" reloads the order while this receiver
     * is registered.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshOrder();
        }
    };

    /**
     * This screen passes itself to NoInternetDialog as listener with index 3. Indexes 1 to 4 all
     * reload the order, and any other index is ignored.
     */
    @Override
    public void onIndexSelected(int index) {
        if (index == 1 || index == 2 || index == 3 || index == 4) {
            refreshOrder();
        }
    }

    /**
     * Posts the order id to the tracking endpoint only when the network is available; otherwise it
     * shows NoInternetDialog without a request. Status 500 or 502 shows that dialog, 401 clears
     * customManager and opens login, 200 shows either the order or the server message, and any
     * other code is dropped without feedback.
     */
    private void loadOrderDetails() {
        if (AppUtils.isNetworkAvailable(this)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", orderId);

            ApiClient.getApiService().trackRideOrder(map).enqueue(new Callback<RideTrackResponse>() {
                @Override
                public void onFailure(Call<RideTrackResponse> call, Throwable t) {
                    // A transport or conversion failure shows the throwable's message in a dialog
                    // and leaves the screen as it was. No poll is scheduled here, so polling stops
                    // until another reload succeeds.
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(
                            OrderTrackingActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<RideTrackResponse> call, Response<RideTrackResponse> response) {
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(OrderTrackingActivity.this, OrderTrackingActivity.this, 3)
                                .show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Stored before showOrder because loadDriverImage, which showOrder
                            // calls, reads the driver from rideDetails.
                            rideDetails = response.body();
                            response.body().getData().getDriverName();
                            showOrder(driverNameText, response.body().getData());
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(
                                    OrderTrackingActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }
            });
        } else {
            new NoInternetDialog(this, this, 3).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * The first call after the map is ready adds the marker and zooms to level 14 on it; later
     * calls only move it. For goRide orders the info window opens, drawn by the adapter that
     * showRouteBounds installs once a route exists.
     */
    private void updateUserMarker(LatLng latLng) {
        if (map == null)
            return;
        if (userMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.red_round));
            userMarker = map.addMarker(markerOptions);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0F));
        } else {
            userMarker.setPosition(latLng);
        }
        if (orderType.equalsIgnoreCase("goRide")) {
            userMarker.showInfoWindow();
        } else if (providerDetails != null) {
            providerDetails.getFare();
            throw null;
        }
    }

    /**
     * Animates the camera to the route's bounding box with 14 pixels of padding, then installs the
     * info window adapter used by userMarker.
     */
    private void showRouteBounds(Route route) {
        LatLng southwest = route.getBounds().getSouthwest().toLatLng();
        LatLng northeast = route.getBounds().getNortheast().toLatLng();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 14));

        // getInfoWindow returns a full driver_info_window view, so the map never falls back to
        // getInfoContents. For goRide and goParcel it fills the driver name and photo from
        // rideDetails once a load has succeeded.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View v = getLayoutInflater().inflate(R.layout.driver_info_window, null);
                RoundedImageView imageView = (RoundedImageView) v.findViewById(R.id.imgDriver);
                TextView txtDriverName = (TextView) v.findViewById(R.id.txtDriverName);
                TextView txtTime = (TextView) v.findViewById(R.id.txtTime);
                if (orderType.equalsIgnoreCase("goRide") || orderType.equalsIgnoreCase("goParcel")) {
                    if (rideDetails != null) {
                        rideDetails.getData().getDriverName();
                        txtDriverName.setText(rideDetails.getData().getDriverName());
                        loadDriverImage(imageView);
                    }
                } else {
                    if (providerDetails != null) {
                        providerDetails.getFare();
                        throw null;
                    }
                }

                return v;
            }

            @Override
            public View getInfoContents(Marker arg0) {
                return null;
            }
        });

    }

    /**
     * Without Google Play services the error dialog is shown and the screen closes. With fine or
     * coarse location granted it enables the my-location layer, its button and zoom controls, and
     * starts location updates; with neither, the map has no user position and no route is
     * requested.
     */
    @SuppressLint("MissingPermission")
    private void setupMap() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(status, this, -1).show();
            finish();
        } else {
            if (map != null) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                    UiSettings uiSettings = map.getUiSettings();
                    uiSettings.setMyLocationButtonEnabled(true);
                    uiSettings.setZoomControlsEnabled(true);
                    startLocationUpdates();
                }
            }
        }
    }

    /**
     * Delivered after getMapAsync in initViews. Storing the map before setupMap lets
     * updateUserMarker and the route drawing use it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        MapsInitializer.initialize(this);
        setupMap();
    }

    /**
     * Scheduled through refreshScheduler; onStop cancels any pending run.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("TAG", "run: call Thread");
            refreshOrder();
        }
    };

    /**
     * Adds an origin marker at userLocation and a drop marker at destinationLocation for any
     * non-null response, even one that is not OK. Only an OK response draws the first leg of the
     * first route as a polyline of width 5 in colorAccent and fits the camera to it.
     */
    @Override
    public void onDirectionSuccess(DirectionsResponse response, String filter) {
        // A null response clears the guard so the next successful poll asks for the route again.
        if (response == null) {
            routeRequested = false;
            return;
        }
        Log.d("TAG", "onDirectionSuccess: " + response.isOk());

        if (orderType.equalsIgnoreCase("goRide") || orderType.equalsIgnoreCase("goParcel")) {

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(userLocation);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_icon_red));
            map.addMarker(markerOptions);

            markerOptions = new MarkerOptions();
            markerOptions.position(destinationLocation);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.redwhite_round));
            map.addMarker(markerOptions);

            if (response.isOk()) {
                Route route = response.getRoutes().get(0);
                Leg leg = route.getLegs().get(0);
                ArrayList<LatLng> points = leg.getPoints();
                map.addPolyline(PolylineUtils.createPolyline(this,
                        points, 5,
                        getResources().getColor(R.color.colorAccent)));
                showRouteBounds(route);
                routeDrawn = true;
            }
        } else {
            if (providerDetails != null) {
                providerDetails.getFare();
                throw null;
            }
            if (providerDetails != null) {
                providerDetails.getFare();
                throw null;
            }
        }
    }

    /**
     * Clears the guard so the next showOrder, at most one poll interval later, requests the route
     * again.
     */
    @Override
    public void onDirectionFailure(Throwable t) {
        routeRequested = false;
    }

    /**
     * Shows dialog_confirm: its OK button dismisses the dialog and calls cancelOrder, and the
     * other button only dismisses. Clearing the window background leaves only the custom layout's
     * own drawing.
     */
    public void showCancelConfirmation() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(true);
        builder.customView(R.layout.dialog_confirm, false);
        builder.autoDismiss(true);
        final MaterialDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawable(null);

        final TextView btnOk = (TextView) dialog.findViewById(R.id.txtOk1);
        final TextView btnCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView title = (TextView) dialog.findViewById(R.id.txtTitle1);
        title.setText("Are your sure you want to cancel this ride?");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelOrder();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the order id with status "cancel", showing progress until either callback hides it. On
     * success it toasts the server message and opens the dashboard with the stored role, or "0"
     * when none is stored, without finishing this screen.
     */
    public void cancelOrder() {
        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.showProgress(this);
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", orderId);
            map.put("status", "cancel");

            ApiClient.getApiService().cancelRide(map).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    utilHelper.hideProgress();
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(
                            OrderTrackingActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    utilHelper.hideProgress();
                    if (response.code() == 500 || response.code() == 502) {
                        // Index 1 reaches onIndexSelected as a reload of the order, not as a
                        // repeated cancel.
                        new NoInternetDialog(OrderTrackingActivity.this, OrderTrackingActivity.this, 1)
                                .show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            utilHelper.showToast(response.body().getMessage());
                            Intent intent = new Intent(OrderTrackingActivity.this, DashboardActivity_.class);
                            intent.putExtra("role", customManager.getString("role", "0"));
                            startActivity(intent);
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(
                                    OrderTrackingActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }
            });
        } else {
            new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Shows the order's driver, fare and status, marks the steps it has reached, asks once for the
     * route from the user's position to its drop point (again after a failed request), and polls
     * the order again later.
     */
    private void showOrder(TextView nameView, RideTrackData order) {
        nameView.setText(order.getDriverName());
        fareText.setText("USD " + order.getPrice());
        rideStatusText.setText(AppUtils.capitalize(order.getStatus()));
        // The driver panel is shown only when the order carries a driver object.
        driverInfoLayout.setVisibility(order.getDriver() != null ? View.VISIBLE : View.GONE);
        loadDriverImage(driverImage);

        // Maps the status to the number of steps reached: "accepted" gives 1, "pickedup" 3,
        // "dropoff" or "completed" 4, and anything else 0, so no status gives exactly 2. For
        // "pickedup" the first three icons turn red_round and the fourth stays redwhite_round.
        int reached = 0;
        if ("accepted".equalsIgnoreCase(order.getStatus())) {
            reached = 1;
        } else if ("pickedup".equalsIgnoreCase(order.getStatus())) {
            reached = 3;
        } else if ("dropoff".equalsIgnoreCase(order.getStatus()) || "completed".equalsIgnoreCase(order.getStatus())) {
            reached = 4;
        }
        ImageView[] stepIcons = {stepIcon1, stepIcon2, stepIcon3, stepIcon4};
        for (int i = 0; i < stepIcons.length; i++) {
            stepIcons[i].setImageResource(i < reached ? R.drawable.red_round : R.drawable.redwhite_round);
        }

        destinationLocation = order.getDestination();
        // Needs both ends and no earlier request still standing. userLocation comes only from a
        // cached fix, so without one no route is ever requested.
        if (!routeRequested && userLocation != null && destinationLocation != null) {
            routeRequested = true;
            DirectionsApi.withKey("YOUR_GOOGLE_MAPS_API_KEY").withOrigin(userLocation)
                    .build(destinationLocation).enqueue(this);
        }

        // Cancelling first keeps only one poll pending: if onResume and a broadcast both reload,
        // the second load replaces the first one's scheduled run. The isDestroyed check stops a
        // response that lands after onDestroy from rescheduling.
        refreshScheduler.cancel(refreshRunnable);
        if (!isDestroyed()) {
            refreshScheduler.postDelayed(refreshRunnable, refreshIntervalMs);
        }
    }

    /**
     * Reads the driver from rideDetails rather than from the caller, so it needs one successful
     * load. The relative image path is appended to AppConfig.siteUrl; with no driver or an empty
     * path the view keeps its current image.
     */
    private void loadDriverImage(ImageView imageView) {
        RideTrackData.Driver driver = rideDetails.getData().getDriver();
        if (driver != null && driver.getImage() != null && !driver.getImage().isEmpty()) {
            Picasso.get().load(AppConfig.siteUrl + driver.getImage()).into(imageView);
        }
    }

    /**
     * Only cancels the pending poll; polling restarts when onResume reloads and showOrder
     * reschedules.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (refreshScheduler != null) {
            refreshScheduler.cancel(refreshRunnable);
        }
    }
}
