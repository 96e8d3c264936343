/*
 * Runs a ride booking screen. It shows the device's position on a map with the user's profile
 * picture as the marker, and fills the pickup address by reverse geocoding the first fix. It also
 * plots nearby cabs fetched from the server for that fix. initViews starts everything, and it
 * needs titleText, mapFragment, recyclerView and pickupText already assigned because it uses them
 * directly. Fixes reach the map through showMarker, and pickup and dropoff can be replaced from
 * the address selection screen through onActivityResult. The now and later controls set the date
 * and time, and openBookingScreen forwards all eight booking values once validateBooking accepts
 * them.
 */
package app.milevo.com.activity.Ride;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.custom.CustomCircleImageView;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.adapter.TextSpinnerAdapter;
import app.milevo.com.dialog.NoInternetDialog;
import app.api.service.ApiClient;
import app.model.location.LocationResponse;
import app.model.location.LocationWrapper;
import app.listener.IndexListener;
import app.listener.callback.TextListener;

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

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The map fragment reports back through onMapReady. TextSpinnerAdapter is handed this screen as
 * its TextListener. onIndexSelected treats index 1 as a retry of fetchNearestCabs, and 1 is the
 * index given to every NoInternetDialog built here.
 */
public class RideBaseActivity extends AppBaseActivity implements OnMapReadyCallback, TextListener, IndexListener {

    SupportMapFragment mapFragment;
    /**
     * Boxed so that null can mean no fix yet, which onMapReady checks. Only startLocationUpdates
     * assigns them, so later listener updates move the marker but leave these and the cab query on
     * the first fix.
     */
    Double currentLatitude, currentLongitude;
    CustomCircleImageView userImage;

    ImageView backImage;
    TextSpinnerAdapter cabAdapter;
    TextView meetDriverText, pickupText, titleText, dropoffText;
    RecyclerView recyclerView;
    /**
     * Replaced as a whole by each successful nearby-cab response, never merged with the previous
     * list.
     */
    ArrayList<LocationWrapper> nearbyCabs = new ArrayList<>();
    private LocationManager locationManager;
    /**
     * Registered in startLocationUpdates and removed in onDestroy. Each update only moves or
     * creates the marker; the pickup address and cab list are not refreshed.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                showMarker(new LatLng(location.getLatitude(), location.getLongitude()));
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
     * Stays null until onMapReady, so every map call outside that callback has to allow for the
     * map not having arrived.
     */
    GoogleMap googleMap;
    TextView nowButton, laterButton;

    /**
     * The single marker for the device's position. It is created once, from the first profile
     * image load, and moved after that.
     */
    private Marker cabMarker;
    /**
     * Picasso keeps only a weak reference to a Target, so holding it in this field keeps the load
     * callback alive until it fires.
     */
    private Target markerTarget;
    /**
     * Inflated once in initViews and redrawn into a bitmap by createMarkerBitmap; markerImage is
     * the profile ImageView inside it.
     */
    private View markerView;
    private ImageView markerImage;
    /**
     * An empty string means the value has not been chosen yet. validateBooking checks the two
     * addresses but not the coordinates, which are passed on as text exactly as received.
     */
    String pickupAddress = "", pickupLatitude = "", pickupLongitude = "", dropoffAddress = "", dropoffLatitude = "", dropoffLongitude = "";
    String bookingDate = "", bookingTime = "";
    /**
     * Formats for the booking extras in the default time zone. HH is the 24-hour clock, so 9:05 pm
     * becomes "21:05".
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Places the profile bitmap into markerImage, which must belong to the view passed in. It then
     * measures the view with UNSPECIFIED so it takes its natural size, lays it out at that size
     * and paints it into a new ARGB bitmap of the same dimensions. The result is used as the
     * marker icon.
     */
    private Bitmap createMarkerBitmap(View view, Bitmap profileBitmap) {
        markerImage.setImageBitmap(profileBitmap);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);

        Drawable drawable = view.getBackground();

        if (drawable != null)
            drawable.draw(canvas);

        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Does nothing until onMapReady has set googleMap, and positions passed before then are not
     * kept. The first call creates the marker once the profile image load ends, and later calls
     * just move it. While that load is pending cabMarker is still null, so each update in that
     * window starts another load.
     */
    private void showMarker(LatLng latLng) {
        if (googleMap != null) {
            if (cabMarker == null) {
                Log.d("TAG", "drawMarker: " + (AppConfig.siteUrl + SharedPrefs.getInstance().getString("app.milevo.comuser_image", "")));
                // The same URL, siteUrl followed by the stored image path, is loaded twice: once
                // into the on-screen userImage and once into markerTarget for the marker icon.
                Picasso.get().load(AppConfig.siteUrl + SharedPrefs.getInstance().getString("app.milevo.comuser_image", "")).into(userImage);
                Picasso.get().load(AppConfig.siteUrl + SharedPrefs.getInstance().getString("app.milevo.comuser_image", "")).into(markerTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // This is the only place the marker is created and the camera first
                        // centred, at zoom 14. If the load fails, onBitmapFailed does the same
                        // with the pickup icon.
                        cabMarker = googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(markerView, bitmap))) //here i created bitmap desc from view
                        );
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0F));
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        // On a failed load the marker still appears, with the bundled
                        // current-location icon in place of the profile picture.
                        cabMarker = googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ride_current_location_icon)));
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0F));

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

            } else {
                // Later fixes only reposition the marker; the camera is left where the user put
                // it.
                cabMarker.setPosition(latLng);
            }
        }
    }

    /**
     * Lint's permission check is silenced because both callers check for fine or coarse location
     * permission before calling.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // With both providers off, only the toast is shown, and the marker, address and cab list
        // stay empty until a later call.
        boolean isGPSEnabled = locationManager.isProviderEnabled("gps");
        boolean isNetworkEnabled = locationManager.isProviderEnabled("network");

        if (!isGPSEnabled && !isNetworkEnabled) {
            Toast.makeText(this, "GPS not enable", Toast.LENGTH_SHORT).show();
        } else {
            Location finalLoc = null;
            synchronized (this) {
                if (isNetworkEnabled) {
                    try {
                        // Updates arrive at most every 5000 ms and only after a move of 10 m or
                        // more. The network provider is asked first so that, when GPS is also on,
                        // its cached fix overwrites the network one, even with null, which the
                        // fallback below then covers.
                        locationManager.requestLocationUpdates("network", 5000L, 10f, locationListener);
                        finalLoc = locationManager.getLastKnownLocation("network");
                    } catch (Exception e) {
                        finalLoc = null;
                    }

                }
                if (isGPSEnabled) {
                    locationManager.requestLocationUpdates("gps", 5000L, 10f, locationListener);
                    finalLoc = locationManager.getLastKnownLocation("gps");
                }
            }

            // Falls back to the most accurate cached fix from any enabled provider.
            if (finalLoc == null) {
                finalLoc = getLastKnownBestLocation();
            }

            // This first fix is the only one that sets the current coordinates, fills the pickup
            // address and asks for nearby cabs. With no cached fix anywhere, all of that is
            // skipped and only listener updates will draw the marker.
            if (finalLoc != null) {
                this.currentLatitude = finalLoc.getLatitude();
                this.currentLongitude = finalLoc.getLongitude();
                showMarker(new LatLng(finalLoc.getLatitude(), finalLoc.getLongitude()));
                // The returned text is ignored here; the method writes the pickup fields and text
                // itself.
                getAddressFromLocation(this, finalLoc.getLatitude(), finalLoc.getLongitude());
                fetchNearestCabs();
            }
        }

    }

    /**
     * Picks the cached fix with the smallest accuracy radius; a 12 m fix beats a 40 m one. Returns
     * null when neither location permission is granted or no enabled provider has a fix. It asks
     * this screen's own service, the one that the updates are registered with and removed from.
     */
    private Location getLastKnownBestLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> list = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : list) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location loc = locationManager.getLastKnownLocation(provider);
            if (loc == null) {
                continue;
            }
            if (bestLocation == null || loc.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = loc;
            }

        }
        return bestLocation;
    }

    /**
     * If Google Play services is missing or unusable, its error dialog is shown and the screen
     * closes. If the map has not arrived yet, nothing more happens here, and onMapReady turns on
     * the my-location layer instead.
     */
    private void initLocation() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(status, this, -1).show();
            finish();
        } else {
            if (googleMap != null) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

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
     * Each entry's coordinates list is read as [longitude, latitude]; for example [103.85, 1.29]
     * becomes LatLng(1.29, 103.85). Markers are added on top of any already on the map.
     */
    private void showNearbyCabs() {
        if (nearbyCabs.size() > 0) {
            MarkerOptions markerOptions = new MarkerOptions();
            nearbyCabs.get(0).getLocation().getValues();
            for (LocationWrapper cab : nearbyCabs) {
                // GeoJSON order: longitude, latitude
                googleMap.addMarker(markerOptions.position(new LatLng(cab.getLocation().getValues().get(1), cab.getLocation().getValues().get(0))));
            }
        }
    }

    /**
     * Asks the Geocoder for at most one address on the calling thread. A hit sets the pickup text
     * and fields, using the address's own coordinates rather than the fix. It returns the first
     * address line, or an empty string when nothing is found or the lookup throws, in which case
     * the pickup fields keep their old values.
     */
    public String getAddressFromLocation(Context context, double lat, double lng) {
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);

                strAdd = returnedAddress.getAddressLine(0);
                pickupText.setText(strAdd);
                pickupAddress = strAdd;
                pickupLatitude = String.valueOf(returnedAddress.getLatitude());
                pickupLongitude = String.valueOf(returnedAddress.getLongitude());
                Log.w("ADD", returnedAddress.toString());
            } else {
                Log.w("ADD", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("ADD", "Canont get Address!");
        }

        return strAdd;
    }


    /**
     * Index 1 is the retry from NoInternetDialog; any other index is ignored.
     */
    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case 1:
                fetchNearestCabs();
                break;
        }
    }

    /**
     * A fix that arrived before the map was dropped by showMarker, so it is drawn here from the
     * stored coordinates. The my-location layer needs only one of the two location permissions.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        MapsInitializer.initialize(this);
        if (currentLatitude != null) {
            showMarker(new LatLng(currentLatitude, currentLongitude));
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
        }
    }

    /**
     * locationManager can be null if initViews never ran, hence the check before unregistering the
     * listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Called by the cab type adapter with the chosen entry's text, which is appended to the
     * meeting hint.
     */
    @Override
    public void onTextSelected(String rideType) {
        meetDriverText.setText("Meet your driver infront of the " + rideType);

    }

    /**
     * Fills the chosen button red with white text and gives the other one a red border with
     * accent-coloured text. Any value other than "now" or "later" changes nothing.
     */
    public void selectRideType(String type) {
        switch (type) {
            case "now":
                nowButton.setBackground(getResources().getDrawable(R.drawable.round_red_fill));
                nowButton.setTextColor(Color.WHITE);
                laterButton.setBackground(getResources().getDrawable(R.drawable.round_red_border));
                laterButton.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case "later":
                laterButton.setBackground(getResources().getDrawable(R.drawable.round_red_fill));
                laterButton.setTextColor(Color.WHITE);
                nowButton.setBackground(getResources().getDrawable(R.drawable.round_red_border));
                nowButton.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
        }
    }

    /**
     * Sends the first fix's coordinates as text. A 500 or 502 response shows the retry dialog, and
     * 401 clears the stored session through customManager and opens the login screen. On 200 with
     * status "success" the cab list is replaced and plotted; any other status shows the server's
     * message. Other codes are ignored, and transport failures show the error's message.
     */
    public void fetchNearestCabs() {
        if (AppUtils.isNetworkAvailable(this)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("latitude", String.valueOf(currentLatitude));
            params.put("longitude", String.valueOf(currentLongitude));
            Log.d("TAG", "getNearestCab: " + params.toString());

            ApiClient.getApiService().getNearestCab(params).enqueue(new Callback<LocationResponse>() {
                @Override
                public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideBaseActivity.this, RideBaseActivity.this, 1).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            synchronized (this) {
                                nearbyCabs = (ArrayList<LocationWrapper>) response.body().getData();
                                if (nearbyCabs.size() > 0) {
                                    showNearbyCabs();
                                }
                            }
                        } else {
                            MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(RideBaseActivity.this);
                            alertDialogBuilder.title(R.string.app_name);
                            alertDialogBuilder.content(response.body().getMessage());
                            alertDialogBuilder.positiveText("OK");
                            alertDialogBuilder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LocationResponse> call, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(RideBaseActivity.this);
                    alertDialogBuilder.title(R.string.app_name);
                    alertDialogBuilder.content(t.getLocalizedMessage());
                    alertDialogBuilder.positiveText("OK");
                    alertDialogBuilder.show();
                }
            });
        } else {
            // Without a connection no request is made, and the same retry dialog is offered.
            new NoInternetDialog(RideBaseActivity.this, RideBaseActivity.this, 1).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Leaves the screen through the normal back handling.
     */
    public void goBack() {
        onBackPressed();
    }


    /**
     * markerView and markerImage must exist before any fix arrives, because the image callback in
     * showMarker draws them. locationManager must be set before initLocation and
     * startLocationUpdates use it. With location allowed, it runs here whatever initLocation decided.
     * Date and time default to now, so a "now" ride passes validateBooking without opening the
     * pickers.
     */
    public void initViews() {
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        markerView = vi.inflate(R.layout.layout_ride_custom_marker, null);
        markerImage = (ImageView) markerView.findViewById(R.id.profile_image);
        titleText.setText(getResources().getString(R.string.go_ride));
        mapFragment.getMapAsync(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        initLocation();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
        // The cab type list comes from the ent string array, and this screen is the listener that
        // receives each selection.
        cabAdapter = new TextSpinnerAdapter(this, getResources().getStringArray(R.array.ent), this);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(cabAdapter);
        bookingDate = dateFormat.format(new Date());
        bookingTime = timeFormat.format(new Date());
    }

    /**
     * Checks pickup, dropoff, date and time in that order and shows the message for the first
     * empty one only. For example, with both addresses missing, only the pickup message appears.
     */
    public boolean validateBooking() {
        if (!pickupAddress.equalsIgnoreCase("")) {
            if (!dropoffAddress.equalsIgnoreCase("")) {
                if (!bookingDate.equalsIgnoreCase("")) {
                    if (!bookingTime.equalsIgnoreCase("")) {
                        return true;
                    } else {
                        utilHelper.showMessage("Please select time to book a ride");
                    }
                } else {
                    utilHelper.showMessage("Please select date to book a ride");
                }
            } else {
                utilHelper.showMessage("Please select dropoff address");
            }
        } else {
            utilHelper.showMessage("Please select pickup address");
        }
        return false;
    }

    /**
     * Passes the current pickup text along with "pick" in the "for" extra. The answer comes back
     * through onActivityResult, which goes by that extra rather than the request code.
     */
    public void openPickupSelection() {
        Intent i = new Intent(RideBaseActivity.this, RideAddressSelectionActivity_.class);
        i.putExtra("pick", pickupText.getText().toString().trim());
        i.putExtra("for", "pick");
        startActivityForResult(i, 101);
    }

    /**
     * Only opens the booking screen once validateBooking passes, passing coordinates as the same
     * text received from the address picker or the geocoder, with "book" as the "from" extra.
     */
    public void openBookingScreen() {
        if (validateBooking()) {
            Intent i = new Intent(RideBaseActivity.this, GorideBookActivity_.class);
            i.putExtra("pick_add", pickupAddress);
            i.putExtra("pick_lat", pickupLatitude);
            i.putExtra("pick_long", pickupLongitude);
            i.putExtra("drop_add", dropoffAddress);
            i.putExtra("drop_lat", dropoffLatitude);
            i.putExtra("drop_long", dropoffLongitude);
            i.putExtra("date", bookingDate);
            i.putExtra("time", bookingTime);
            i.putExtra("from", "book");
            startActivity(i);
        }
    }

    /**
     * Marks the ride as later, then chains a date picker into a time picker, both starting from
     * the current moment. Past days cannot be chosen because of the minimum date.
     */
    public void pickDateTime() {
        selectRideType("later");

        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar dateCalendar = Calendar.getInstance();
                dateCalendar.set(year, month, day);
                // bookingDate is stored as soon as the date is chosen, so a time rejected below
                // leaves the new date with the previous bookingTime.
                bookingDate = dateFormat.format(dateCalendar.getTime());
                TimePickerDialog timePickerDialog = new TimePickerDialog(RideBaseActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {
                                // Takes today's date with the chosen hour and minute. dateCalendar
                                // holds the chosen day at the moment the date was set, so for
                                // today the check rejects earlier times. For example, a date set
                                // at 14:30 today rejects 13:00 and stores 15:00 as "15:00".
                                Calendar selectCalendar = Calendar.getInstance();
                                selectCalendar.set(Calendar.HOUR_OF_DAY, hour);
                                selectCalendar.set(Calendar.MINUTE, minute);
                                if (DateUtils.isToday(dateCalendar.getTimeInMillis()) && selectCalendar.before(dateCalendar)) {
                                    utilHelper.showMessage("Please select valid time");
                                } else {
                                    bookingTime = timeFormat.format(selectCalendar.getTime());
                                }

                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        true);
                timePickerDialog.show();
            }
        }, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Uses the current millisecond as the minimum, so today stays selectable and earlier days
        // are disabled.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Sends the current pickup text as well, with "drop" as the "for" extra, so the result fills
     * the dropoff fields.
     */
    public void openDropoffSelection() {
        Intent i = new Intent(RideBaseActivity.this, RideAddressSelectionActivity_.class);
        i.putExtra("pick", pickupText.getText().toString().trim());
        i.putExtra("for", "drop");
        startActivityForResult(i, 101);
    }

    /**
     * Resets date and time to this moment, replacing any later time chosen before.
     */
    public void selectNow() {
        selectRideType("now");
        bookingDate = dateFormat.format(new Date());
        bookingTime = timeFormat.format(new Date());
    }


    /**
     * Both address pickers use request code 101. The result is matched on resultCode 101, and its
     * "for" extra picks which fields to fill. For a drop result the fields and its text change. For a
     * pickup result the marker and camera also move when a marker exists, and parseDouble throws
     * if lat or long is missing or not numeric.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101 && data != null) {
            if (data.getStringExtra("for").equalsIgnoreCase("drop")) {
                dropoffAddress = data.getStringExtra("address");
                dropoffLatitude = data.getStringExtra("lat");
                dropoffLongitude = data.getStringExtra("long");
                dropoffText.setText(dropoffAddress);

            } else {
                pickupText.setText(data.getStringExtra("address"));
                pickupAddress = data.getStringExtra("address");
                pickupLatitude = data.getStringExtra("lat");
                pickupLongitude = data.getStringExtra("long");
                if (cabMarker != null) {
                    // Moves the marker and camera to the chosen pickup at zoom 14, the same level
                    // as the first fix.
                    cabMarker.setPosition(new LatLng(Double.parseDouble(pickupLatitude), Double.parseDouble(pickupLongitude)));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(pickupLatitude), Double.parseDouble(pickupLongitude)), 14.0F));
                }
            }
        }
    }
}
