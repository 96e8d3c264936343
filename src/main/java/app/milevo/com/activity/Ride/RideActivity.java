/*
 * Runs the ride screen in one of two modes, chosen by the "from" intent extra. The booking mode
 * books a ride between pickup and drop points passed in the intent. The "notification" mode shows
 * details of an existing order. initScreen sets up the map, location tracking and marker view,
 * then either requests a driving route and the nearby vehicle categories, or loads the ride detail
 * for the given order id. Picking a category sets selectedFare, an applied promo replaces the
 * shown price, and bookRide sends both. Each network request follows one response pattern and
 * carries a numeric index that onIndexSelected maps back to the same request.
 */
package app.milevo.com.activity.Ride;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.activity.DashboardActivity_;
import app.milevo.com.custom.CustomCircleImageView;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.custom.direction.DirectionsApi;
import app.milevo.com.custom.direction.DirectionsCallback;
import app.milevo.com.custom.direction.model.DirectionsResponse;
import app.milevo.com.custom.direction.model.Leg;
import app.milevo.com.custom.direction.model.Route;
import app.milevo.com.custom.route.DirectionsCall;
import app.milevo.com.custom.map.PolylineUtils;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.adapter.CarAdapter;
import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.listener.callback.CategoryListener;
import app.model.SimpleResponse;
import app.model.booking2.BookRideResponse;
import app.model.category.Category;
import app.model.category.CategoryResponse;
import app.model.promo2.PromoResponse;
import app.model.trip.DriverName;
import app.model.trip.TripResponse;
import com.afollestad.materialdialogs.MaterialDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RideActivity extends AppBaseActivity implements OnMapReadyCallback, IndexListener, CategoryListener, DirectionsCallback {

    /**
     * Upper bound on how many categories the collapsed list shows; fetchNearestDrivers and
     * toggleDriverList pass it to CarAdapter as the item count. It is public, static and not
     * final, so changing it affects every instance of this screen.
     */
    public static int visibleDriverLimit = 2;

    /**
     * Category whose id, price, distance and time bookRide sends, and whose price applyPromo sends
     * as the total. It stays null until fetchNearestDrivers preselects the first entry or
     * onCategorySelected runs, and onBookClicked will not book while it is null.
     */
    Category selectedFare;
    /**
     * Set only by a successful fetchRideDetail; callDriver reads the driver's contact number from
     * its first data entry.
     */
    private TripResponse confirmedRide;
    /**
     * Last successful promo result. bookRide reads it only while promoApplied is true, so
     * clearPromo can leave it in place.
     */
    PromoResponse promoResult;

    RelativeLayout tripDetailsLayout;
    RelativeLayout bookingLayout;

    TextView pickupAddressView;

    TextView dropAddressView;

    SupportMapFragment mapFragment;

    RecyclerView driverRecyclerView;

    EditText promoCodeInput;

    EditText noteInput;


    TextView toolbarTitleView;


    TextView vehicleNumberView;

    TextView fareTextView;


    TextView fareView;

    TextView applyPromoButton;

    TextView statusView;

    TextView driverNameView;

    TextView etaView;

    ImageView callButton;

    TextView etaTextView;

    TextView viewAllButton;

    EditText cancelNotesInput;

    TextView noDriverView;

    CustomCircleImageView profileImageView;

    TextView bookButton;

    ImageView headerImageView;
    EditText notesInput;

    GoogleMap googleMap;
    /**
     * Null until the first profile image has loaded; drawMarker creates it once and afterwards
     * only moves it.
     */
    private Marker pickupMarker;
    /**
     * Kept in a field because Picasso holds its Target only weakly; without this reference the
     * callback could be collected before the image loads, and no marker would appear.
     */
    private Target markerTarget;
    CarAdapter driverListAdapter;
    /**
     * Parsed from the intent on the booking path only; the directions request and the route pins
     * use these two values.
     */
    private LatLng pickupLatLng;
    private LatLng dropLatLng;

    /**
     * Full category list from the last successful nearest-driver response; each adapter receives
     * the whole list plus a count that limits how many rows it shows.
     */
    ArrayList<Category> driverList = new ArrayList<>();
    /**
     * True when the list shows every entry. toggleDriverList flips it, and fetchNearestDrivers
     * sets it true when there are no more entries than visibleDriverLimit.
     */
    boolean listExpanded = false;
    /**
     * Coordinates are kept as the strings received in the intent and sent unchanged in request
     * bodies; initScreen parses them separately into LatLng values for the map.
     */
    String pickupAddress = "";
    String pickupLatitude = "";
    String pickupLongitude = "";
    String dropAddress = "";
    String dropLatitude = "";
    String dropLongitude = "";
    /**
     * Defaults to "book", so a missing "from" extra takes the booking path in initScreen.
     */
    String bookingType = "book";
    /**
     * Filled only on the "notification" path; cancelRide, confirmRide and fetchRideDetail all send
     * it as order_id.
     */
    String orderId = "";
    /**
     * Chooses which price fields bookRide sends; a successful applyPromo sets it and clearPromo
     * resets it.
     */
    boolean promoApplied = false;
    private LocationManager locationManager;
    /**
     * Off-screen view inflated once in initScreen and rendered into a bitmap for the user's own
     * marker; markerImageView is the image inside it.
     */
    private View markerView;

    private ImageView markerImageView;

    private LocationListener locationListener = new LocationListener() {
        // Each new location moves the user marker, or starts creating it on the first call; a null
        // location is ignored.
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                drawMarker(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {

        }
    };


    /**
     * Needs both Google Play services and the map. Without Play services it shows the library's
     * error dialog and closes the screen. When the map is not ready yet it returns early, and
     * onMapReady calls it again once the map exists.
     */
    private void initLocationIfPermitted() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // 0 means Google Play services are available
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, this, -1).show();
            finish();
        } else {
            if (googleMap == null) {
                return;
            }
            // Proceeds when at least one of fine or coarse location is granted; the negated
            // conjunction is false only when both are denied.
            if (!(ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
                // The map's own location layer and button need the permission checked above;
                // startLocationUpdates then feeds the custom marker.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                startLocationUpdates();
            }
        }
    }

    /**
     * Renders the marker layout, holding the profile bitmap, into a new ARGB_8888 bitmap sized to
     * the view's measured size. The view is never attached to a window, so it is measured with
     * UNSPECIFIED specs and laid out at the origin; otherwise it would have no size to draw at.
     */
    private Bitmap viewToBitmap(View view, Bitmap bitmap) {
        markerImageView.setImageBitmap(bitmap);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // The background is drawn before the view, so the view's content sits on top of it.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Frames the whole route using the bounding box from the directions response, with 14 pixels
     * of padding on each side.
     */
    private void zoomToBounds(Route route) {

        LatLng southwest = route.getBounds().getSouthwest().toLatLng();
        LatLng northeast = route.getBounds().getNortheast().toLatLng();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 14));
    }

    /**
     * On the first call it loads the signed-in user's image and builds the marker asynchronously
     * once the bitmap arrives; later calls only move the existing marker. Nothing happens until
     * the map is ready.
     */
    private void drawMarker(final LatLng position) {
        if (googleMap != null) {
            if (pickupMarker == null) {
                Log.d("TAG", "drawMarker: " + AppConfig.siteUrl + SharedPrefs.getInstance().getString("app.milevo.comuser_image", ""));
                // The image URL is the site URL followed by the stored user image path; with no
                // stored path, the empty default leaves just the site URL.
                Picasso.get().load(AppConfig.siteUrl + SharedPrefs.getInstance().getString("app.milevo.comuser_image", "")).into(markerTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        MarkerOptions markerOptions = new MarkerOptions().position(
                                position).icon(
                                BitmapDescriptorFactory.fromBitmap(viewToBitmap(markerView, bitmap)));
                        // The marker and camera move happen only on a successful load.
                        // onBitmapFailed does nothing, so a failed load leaves the map without
                        // this marker and pickupMarker stays null.
                        pickupMarker = googleMap.addMarker(markerOptions);
                        // The camera centres at zoom 14 only when the marker is created; later
                        // position changes do not move the camera.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14f));
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }
                });

            } else {
                pickupMarker.setPosition(position);
            }
        }
    }


    /**
     * Posts the booking as a form map and, on success, hands over to the searching screen. The
     * schedule date and time come unchanged from the "date" and "time" intent extras.
     */
    private void bookRide() {
        if (AppUtils.isNetworkAvailable(RideActivity.this)) {
            utilHelper.showProgress(RideActivity.this);
            HashMap<String, String> map = new HashMap<>();
            map.put("source_latitude", pickupLatitude);
            map.put("source_longitude", pickupLongitude);
            map.put("pickup_address", pickupAddress);
            map.put("destination_latitude", dropLatitude);
            map.put("destination_longitude", dropLongitude);
            map.put("vehicle_type_id", selectedFare.getId());
            map.put("drop_address", dropAddress);
            map.put("schedule_date", getIntent().getStringExtra("date"));
            map.put("time_from", getIntent().getStringExtra("time"));
            map.put("promo_code", promoCodeInput.getText().toString().trim());
            map.put("notes", notesInput.getText().toString().trim());
            map.put("km", selectedFare.getDistance());
            map.put("estimation_time", selectedFare.getTime());
            // With a promo, price is the discounted final amount and actual_amount is the category
            // price. For example, a fare of 20 with a promo giving 15 and a discount of 5 sends
            // price 15, actual_amount 20 and discount_amt 5. Without a promo, both prices are 20
            // and discount_amt is "0".
            if (promoApplied) {
                PromoResponse promo = promoResult;
                if (promo != null) {
                    map.put("price", promo.getData().getFinalAmount());
                    map.put("actual_amount", selectedFare.getPrice());
                    map.put("discount_amt", promo.getData().getDiscountAmount());
                }
            } else {
                map.put("price", selectedFare.getPrice());
                map.put("actual_amount", selectedFare.getPrice());
                map.put("discount_amt", "0");
            }

            Log.d("TAG", "bookRide: " + map.toString());
            ApiClient.getApiService().bookRide(map).enqueue(new Callback<BookRideResponse>() {
                @Override
                public void onResponse(Call<BookRideResponse> call, Response<BookRideResponse> response) {
                    utilHelper.hideProgress();
                    // 500 and 502 open NoInternetDialog with index 2, which onIndexSelected maps
                    // to bookRide. 401 clears stored session data and opens login. Any other code
                    // only hides the progress.
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideActivity.this, RideActivity.this, 2).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {

                        // The status string is compared ignoring case, so "Success" also counts;
                        // any other status shows the server's message in a dialog.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {

                            utilHelper.showMessage(response.body().getMessage());
                            Intent intent = new Intent(RideActivity.this, RideSearchingActivity_.class);
                            intent.putExtra("role", customManager.getString("role", "0"));
                            startActivity(intent);
                            // finishAffinity clears this task, so Back from the next screen does not
                            // return to a finished booking.
                            finishAffinity();

                        } else {
                            MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                            alertDialog.title(R.string.app_name);
                            alertDialog.content(response.body().getMessage());
                            alertDialog.positiveText("OK");
                            alertDialog.show();

                        }
                    }
                }

                @Override
                public void onFailure(Call<BookRideResponse> call, Throwable error) {
                    utilHelper.hideProgress();
                    Log.d("BECOMEPROVIDER", " Failure: " + error.getLocalizedMessage());
                    MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                    alertDialog.title(R.string.app_name);
                    alertDialog.content(error.getLocalizedMessage());
                    alertDialog.positiveText("OK");
                    alertDialog.show();
                }
            });
        } else {
            new NoInternetDialog(RideActivity.this, RideActivity.this, 2).show(getSupportFragmentManager(), "");
        }
    }


    /**
     * Sends the order id and the trimmed notes text to confirm the ride; a successful reply opens
     * the non-cancelable trip complete dialog. Its retry index is 5.
     */
    private void confirmRide() {
        if (AppUtils.isNetworkAvailable(RideActivity.this)) {
            utilHelper.showProgress(RideActivity.this);
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", orderId);
            map.put("notes", cancelNotesInput.getText().toString().trim());

            Log.d("TAG", "cancelRide: " + map.toString());
            ApiClient.getApiService().confirmRide(map).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    utilHelper.hideProgress();

                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideActivity.this, RideActivity.this, 5).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {

                        if (response.body().getStatus().equalsIgnoreCase("success")) {

                            utilHelper.showMessage(response.body().getMessage());
                            showTripCompleteDialog();
                        } else {
                            MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                            alertDialog.title(R.string.app_name);
                            alertDialog.content(response.body().getMessage());
                            alertDialog.positiveText("OK");
                            alertDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable error) {
                    utilHelper.hideProgress();
                    Log.d("BECOMEPROVIDER", " Failure: " + error.getLocalizedMessage());
                    MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                    alertDialog.title(R.string.app_name);
                    alertDialog.content(error.getLocalizedMessage());
                    alertDialog.positiveText("OK");
                    alertDialog.show();
                }
            });
        } else {
            new NoInternetDialog(RideActivity.this, RideActivity.this, 5).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Both callers check location permission before calling, and the annotation silences the lint
     * check on the provider calls below.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        boolean isAccurateProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isCoarseProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location location = null;
        // With neither provider enabled it only shows a toast and registers nothing.
        if (!isAccurateProviderEnabled && !isCoarseProviderEnabled) {
            Toast.makeText(this, "GPS not enable", Toast.LENGTH_SHORT).show();
        } else {
            synchronized (this) {
                // Each enabled provider is registered with a 5000 ms minimum interval and a 10 m
                // minimum distance. GPS is handled second, so when GPS is enabled its last known
                // location replaces the network one, even if that value is null.
                if (isCoarseProviderEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000,
                            10, locationListener);
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (isAccurateProviderEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000,
                            10, locationListener);
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }
            // When the direct lookups gave nothing, the most accurate location across all enabled
            // providers is used; if that is still null, no marker is drawn until the first update
            // arrives.
            if (location == null) {
                location = getLastKnownBestLocation();
            }
            if (location != null) {
                drawMarker(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    }

    /**
     * Returns the fix with the smallest accuracy radius across enabled providers. For example,
     * fixes of 25 m and 8 m give the 8 m one. It returns null when both permissions are denied or
     * no provider has a fix. The service is this screen's own, the one that the updates are
     * registered with and removed from.
     */
    private Location getLastKnownBestLocation() {
        locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // Strict less-than keeps the earlier provider when two accuracies tie.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }


    /**
     * Replays an operation by index. 1 is nearby drivers, 2 is book, 3 is cancel, 4 is ride detail
     * and 5 is confirm; 6 is promo. Other values do nothing. Requests pass these same numbers to
     * NoInternetDialog.
     */
    @Override
    public void onIndexSelected(int position) {
        switch (position) {
            case 1:
                fetchNearestDrivers();
                break;
            case 2:
                bookRide();
                break;
            case 3:
                cancelRide();
                break;
            case 4:
                fetchRideDetail();
                break;

            case 5:
                confirmRide();
                break;
            case 6:
                applyPromo();
                break;
        }
    }

    /**
     * Adds the pickup and drop pins even when the response is not OK. It then draws only the first
     * route's first leg, at width 5 in the accent colour, and frames that route.
     */
    @Override
    public void onDirectionSuccess(DirectionsResponse direction, String rawBody) {
        Log.d("TAG", "onDirectionSuccess: " + direction.isOk());
        googleMap.addMarker(new MarkerOptions()
                .position(pickupLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ride_current_location_icon)));
        googleMap.addMarker(new MarkerOptions()
                .position(dropLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ride_greenpin_icon)));
        if (direction.isOk()) {
            Route route = direction.getRoutes().get(0);
            Leg leg = route.getLegs().get(0);
            ArrayList<LatLng> directionPositionList = leg.getPoints();
            googleMap.addPolyline(PolylineUtils.createPolyline(this, directionPositionList, 5, getResources().getColor(R.color.colorAccent)));
            zoomToBounds(route);
        }
    }

    /**
     * Called once the map fragment finishes loading; the map is stored before
     * initLocationIfPermitted so that method's null guard passes.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        MapsInitializer.initialize(this);
        initLocationIfPermitted();
    }

    /**
     * Removes the updates registered in startLocationUpdates, so the listener stops receiving
     * locations once the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Switching category drops any promo first, because the promo's final amount was priced
     * against the previous category's price, which applyPromo sent as total_amount. The fare line
     * then shows the new base price.
     */
    @Override
    public void onCategorySelected(Category category) {
        clearPromo();
        selectedFare = category;
        fareTextView.setText("USD " + category.getPrice());
    }

    /**
     * Route failures are ignored here; see requestDirections.
     */
    @Override
    public void onDirectionFailure(Throwable throwable) {

    }


    /**
     * Asks the server to price the promo code against the selected fare. On success it sets the
     * flag and the result, which make bookRide send the discounted price, and the fare line shows
     * the final amount. A rejected code leaves promoApplied and promoResult as they were. Its
     * retry index is 6.
     */
    public void applyPromo() {
        if (AppUtils.isNetworkAvailable(RideActivity.this)) {
            utilHelper.showProgress(RideActivity.this);
            HashMap<String, String> map = new HashMap<>();
            map.put("promocode", promoCodeInput.getText().toString().trim());
            map.put("total_amount", "" + selectedFare.getPrice());
            Log.d("TAG", "applyPromo: " + map.toString());
            ApiClient.getApiService().applyPromocode(map).enqueue(new Callback<PromoResponse>() {
                @Override
                public void onResponse(Call<PromoResponse> call, Response<PromoResponse> response) {
                    utilHelper.hideProgress();
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideActivity.this, RideActivity.this, 6).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {

                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            promoApplied = true;
                            promoResult = response.body();
                            utilHelper.showMessage(response.body().getMessage());
                            fareTextView.setText("USD " + response.body().getData().getFinalAmount());
                        } else {
                            MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                            alertDialog.title(R.string.app_name);
                            alertDialog.content(response.body().getMessage());
                            alertDialog.positiveText("OK");
                            alertDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PromoResponse> call, Throwable error) {
                    utilHelper.hideProgress();
                    Log.d("BECOMEPROVIDER", " Failure: " + error.getLocalizedMessage());
                    MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                    alertDialog.title(R.string.app_name);
                    alertDialog.content(error.getLocalizedMessage());
                    alertDialog.positiveText("OK");
                    alertDialog.show();
                }
            });
        } else {
            new NoInternetDialog(RideActivity.this, RideActivity.this, 6).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Cancels the current order and, on success, returns to the dashboard, clearing this task with
     * finishAffinity. Its retry index is 3.
     */
    public void cancelRide() {
        if (AppUtils.isNetworkAvailable(RideActivity.this)) {
            utilHelper.showProgress(RideActivity.this);
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", orderId);

            Log.d("TAG", "cancelRide: " + map.toString());
            ApiClient.getApiService().cancelRide(map).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    utilHelper.hideProgress();
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideActivity.this, RideActivity.this, 3).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {

                        if (response.body().getStatus().equalsIgnoreCase("success")) {

                            utilHelper.showMessage(response.body().getMessage());

                            Intent intent = new Intent(RideActivity.this, DashboardActivity_.class);
                            intent.putExtra("role", customManager.getString("role", "0"));
                            startActivity(intent);
                            finishAffinity();

                        } else {
                            MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                            alertDialog.title(R.string.app_name);
                            alertDialog.content(response.body().getMessage());
                            alertDialog.positiveText("OK");
                            alertDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable error) {
                    utilHelper.hideProgress();
                    Log.d("BECOMEPROVIDER", " Failure: " + error.getLocalizedMessage());
                    MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                    alertDialog.title(R.string.app_name);
                    alertDialog.content(error.getLocalizedMessage());
                    alertDialog.positiveText("OK");
                    alertDialog.show();
                }
            });
        } else {
            new NoInternetDialog(RideActivity.this, RideActivity.this, 3).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Does not reset the fare text; callers that need the base price shown set it themselves, as
     * onCategorySelected does.
     */
    public void clearPromo() {
        promoCodeInput.setText("");
        promoApplied = false;
    }

    /**
     * Both confirm dialogs use the same layout and differ only in title and action. OK dismisses
     * the dialog before starting the request; Cancel only dismisses it.
     */
    public void showCancelConfirmDialog() {
        MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
        alertDialog.cancelable(true);
        alertDialog.customView(R.layout.dialog_confirm, false);
        alertDialog.autoDismiss(true);
        final MaterialDialog dialog = alertDialog.show();
        dialog.getWindow().setBackgroundDrawable(null);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk1);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);


        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle1);
        txtTitle.setText("Are your sure you want to cancel this ride?");
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelRide();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as the cancel one, but OK runs confirmRide.
     */
    public void showConfirmDialog() {

        MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
        alertDialog.cancelable(true);
        alertDialog.customView(R.layout.dialog_confirm, false);
        alertDialog.autoDismiss(true);
        final MaterialDialog dialog = alertDialog.show();
        dialog.getWindow().setBackgroundDrawable(null);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk1);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle1);
        txtTitle.setText("Are your sure you want to confirm this ride?");
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmRide();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Loads the confirmed booking for orderId. It fills the fare, driver name, vehicle number, ETA
     * and driver photo from the first entry of the response data. Its retry index is 4.
     */
    public void fetchRideDetail() {

        if (AppUtils.isNetworkAvailable(RideActivity.this)) {
            utilHelper.showProgress(RideActivity.this);
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", orderId);

            Log.d("TAG", "getConfirmRideDetail: " + map.toString());
            ApiClient.getApiService().getConfirmBookingRide(map).enqueue(new Callback<TripResponse>() {
                @Override
                public void onResponse(Call<TripResponse> call, Response<TripResponse> response) {
                    utilHelper.hideProgress();
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideActivity.this, RideActivity.this, 4).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {

                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            confirmedRide = response.body();
                            fareView.setText("USD " + confirmedRide.getData().get(0).getOrderData().getAmount());
                            DriverName driver = confirmedRide.getData().get(0).getDriverData();
                            driverNameView.setText(driver.getName());
                            vehicleNumberView.setText(driver.getVehicleNumber());
                            etaView.setText("ETA " + driver.getEta());
                            Picasso.get().load(AppConfig.siteUrl + driver.getImage()).into(profileImageView);
                        } else {
                            MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                            alertDialog.title(R.string.app_name);
                            alertDialog.content(response.body().getMessage());
                            alertDialog.positiveText("OK");
                            alertDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<TripResponse> call, Throwable error) {
                    utilHelper.hideProgress();
                    Log.d("BECOMEPROVIDER", " Failure: " + error.getLocalizedMessage());
                    MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                    alertDialog.title(R.string.app_name);
                    alertDialog.content(error.getLocalizedMessage());
                    alertDialog.positiveText("OK");
                    alertDialog.show();
                }
            });
        } else {
            new NoInternetDialog(RideActivity.this, RideActivity.this, 4).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Loads the available vehicle categories for the pickup and drop coordinates. Unlike the other
     * requests, it shows no progress indicator. Its retry index is 1.
     */
    public void fetchNearestDrivers() {
        if (AppUtils.isNetworkAvailable(RideActivity.this)) {

            HashMap<String, String> map = new HashMap<>();
            map.put("source_latitude", pickupLatitude);
            map.put("source_longitude", pickupLongitude);
            map.put("destination_latitude", dropLatitude);
            map.put("destination_longitude", dropLongitude);

            Log.d("TAG", "getNearestDriverList: " + map.toString());
            ApiClient.getApiService().getNearestDriver(map).enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideActivity.this, RideActivity.this, 1).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {

                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            driverList = (ArrayList<Category>) response.body().getData();

                            // The adapter count is the smaller of the list size and
                            // visibleDriverLimit. With 5 entries and a limit of 2, it shows 2 and
                            // View All stays visible. With 2 entries it shows 2, listExpanded
                            // becomes true and View All is hidden. The first entry becomes the
                            // selected fare either way.
                            if (driverList.size() > 0) {
                                if (driverList.size() > visibleDriverLimit) {
                                    driverListAdapter = new CarAdapter(RideActivity.this, visibleDriverLimit, driverList, RideActivity.this);
                                } else {
                                    driverListAdapter = new CarAdapter(RideActivity.this, driverList.size(), driverList, RideActivity.this);
                                }
                                driverRecyclerView.setAdapter(driverListAdapter);
                                fareTextView.setText("USD " + driverList.get(0).getPrice());
                                selectedFare = driverList.get(0);
                                if (driverList.size() > visibleDriverLimit) {
                                    listExpanded = false;
                                } else {
                                    listExpanded = true;
                                    viewAllButton.setVisibility(View.INVISIBLE);
                                }

                            } else {
                                // An empty list leaves selectedFare as it was, so booking stays
                                // blocked if no category was chosen before.
                                viewAllButton.setVisibility(View.INVISIBLE);
                                noDriverView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                            alertDialog.title(R.string.app_name);
                            alertDialog.content(response.body().getMessage());
                            alertDialog.positiveText("OK");
                            alertDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CategoryResponse> call, Throwable error) {
                    Log.d("BECOMEPROVIDER", " Failure: " + error.getLocalizedMessage());
                    MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
                    alertDialog.title(R.string.app_name);
                    alertDialog.content(error.getLocalizedMessage());
                    alertDialog.positiveText("OK");
                    alertDialog.show();
                }
            });
        } else {
            new NoInternetDialog(RideActivity.this, RideActivity.this, 1).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Same effect as the system Back action.
     */
    public void goBack() {
        onBackPressed();
    }

    /**
     * Dials the driver's contact number directly with ACTION_CALL. Any exception is swallowed, so
     * nothing happens if no ride detail has loaded yet (confirmedRide is null) or if the call
     * cannot start.
     */
    public void callDriver() {
        try {
            DriverName driver = confirmedRide.getData().get(0).getDriverData();
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + driver.getContactNo()));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    public void initScreen() {


        // Inflated without a parent because it is only drawn into a bitmap by viewToBitmap, never
        // shown directly.
        markerView =
                ((LayoutInflater) this.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.layout_ride_custom_marker, null);

        markerImageView = markerView.findViewById(R.id.profile_image);


        toolbarTitleView.setText(getResources().getString(R.string.go_ride));

        // The map arrives later in onMapReady; until then googleMap is null, so
        // initLocationIfPermitted returns early.
        mapFragment.getMapAsync(this);
        // The location manager must exist before startLocationUpdates uses it below.
        locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        initLocationIfPermitted();
        // Starts updates right away if either permission is granted, without waiting for the map;
        // drawMarker ignores locations until the map exists.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
        synchronized (this) {
            if (getIntent().getStringExtra("from") != null) {
                bookingType = getIntent().getStringExtra("from");
            }
            // "book" and "notification" are matched ignoring case; any other value sets up nothing
            // beyond the map and location.
            if (bookingType.equalsIgnoreCase("book")) {
                if (getIntent().getStringExtra("pick_add") != null) {
                    pickupAddress = getIntent().getStringExtra("pick_add");
                    pickupLatitude = getIntent().getStringExtra("pick_lat");
                    pickupLongitude = getIntent().getStringExtra("pick_long");
                    Log.d("TAG", "init: " + pickupLatitude + "..." + pickupLongitude + "...." + pickupAddress);
                    pickupAddressView.setText(pickupAddress);
                    // Double.parseDouble throws on a null or non-numeric string, so when
                    // "pick_add" is present, the latitude and longitude extras must hold numbers.
                    pickupLatLng = new LatLng(Double.parseDouble(pickupLatitude), Double.parseDouble(pickupLongitude));
                }
                if (getIntent().getStringExtra("drop_add") != null) {
                    dropAddress = getIntent().getStringExtra("drop_add");
                    dropLatitude = getIntent().getStringExtra("drop_lat");
                    dropLongitude = getIntent().getStringExtra("drop_long");
                    Log.d("TAG", "init: " + dropLatitude + "..." + dropLongitude + "...." + dropAddress);
                    dropAddressView.setText(dropAddress);
                    dropLatLng = new LatLng(Double.parseDouble(dropLatitude), Double.parseDouble(dropLongitude));
                }

                // Both requests run independently; the route and its pins come back through
                // onDirectionSuccess and the categories through fetchNearestDrivers.
                requestDirections();
                fetchNearestDrivers();
            } else if (bookingType.equalsIgnoreCase("notification")) {
                // The notification path hides the booking layout and shows the trip details that
                // fetchRideDetail fills in.
                orderId = getIntent().getStringExtra("order_id");
                toolbarTitleView.setText("Trip Details");
                bookingLayout.setVisibility(View.GONE);
                tripDetailsLayout.setVisibility(View.VISIBLE);
                fetchRideDetail();
            }
        }
    }

    /**
     * Uses driving mode. The result arrives in onDirectionSuccess, and onDirectionFailure does nothing, so a
     * failure leaves the map without markers or a route.
     */
    public void requestDirections() {
        Log.d("TAG", "requestDirection: " + "..." + pickupLatLng + "..." + dropLatLng);
        // The origin is the pickup point and the destination, given to build, is the drop point,
        // both parsed in initScreen.
        DirectionsCall call = DirectionsApi.withKey("YOUR_GOOGLE_MAPS_API_KEY").withOrigin(pickupLatLng).build(dropLatLng);
        call.setMode("driving");
        call.enqueue(this);
    }

    /**
     * The dialog cannot be cancelled or auto-dismissed, so tapping OK is the only way out; it
     * opens the dashboard and clears this task.
     */
    public void showTripCompleteDialog() {
        MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(RideActivity.this);
        alertDialog.cancelable(false);
        alertDialog.customView(R.layout.dialog_enjoy_your_ride, false);
        alertDialog.autoDismiss(false);
        MaterialDialog dialog = alertDialog.show();
        TextView txtOk = (TextView) dialog.getCustomView().findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RideActivity.this, DashboardActivity_.class);
                intent.putExtra("role", customManager.getString("role", "0"));
                startActivity(intent);
                finishAffinity();
            }
        });
    }

    /**
     * Only non-empty input starts a request. The check uses the untrimmed text, so input of only
     * spaces passes here and is sent trimmed to an empty code.
     */
    public void onApplyPromoClicked() {
        if (promoCodeInput.getText().toString().length() > 0) {
            applyPromo();
        }
    }

    public void onCancelClicked() {
        showCancelConfirmDialog();
    }


    /**
     * Booking needs a selected category, which exists only after fetchNearestDrivers returned at
     * least one entry or the user picked one.
     */
    public void onBookClicked() {
        if (selectedFare != null) {
            bookRide();
        }
    }

    public void onConfirmClicked() {
        showConfirmDialog();
    }


    /**
     * Switches between showing every category and showing the first visibleDriverLimit, by
     * building a new adapter with the matching count and passing the current choice to it through
     * select. For example, with 5 categories, the first tap shows all 5 and labels the button
     * Close; the next tap shows 2 and labels it View All.
     */
    public void toggleDriverList() {
        CarAdapter adapter;
        if (!listExpanded) {
            listExpanded = true;
            viewAllButton.setText("Close");
            adapter = new CarAdapter(this, driverList.size(), driverList, this);
        } else {
            listExpanded = false;
            viewAllButton.setText("View All");
            adapter = new CarAdapter(this, visibleDriverLimit, driverList, this);
        }
        adapter.select(selectedFare);
        driverListAdapter = adapter;
        driverRecyclerView.setAdapter(driverListAdapter);

    }
}
