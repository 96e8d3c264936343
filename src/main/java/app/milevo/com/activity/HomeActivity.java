/*
 * Runs the home screen: a fragment container, a drawer menu, bottom tabs and a wallet balance. It
 * also keeps device coordinates in static fields that HomeFragment's address field is filled from.
 * setupViews shows HomeFragment, starts fused location updates and builds the menu. It then
 * creates the GoogleApiClient and either asks for location permission or connects. onConnected
 * checks location settings and reads a last known fix, falling back to updates, and applied fixes
 * reach updateAddress, which geocodes them into HomeFragment.searchLocation after a delay. Logout
 * and wallet calls go through ApiClient, NoInternetDialog retries them through onIndexSelected,
 * and onResume refreshes the wallet and profile.
 */
package app.milevo.com.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.milevo.com.home.HomeFragment;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import app.model.wallet.WalletResponse;
import app.milevo.com.R;
import app.milevo.com.activity.Food.AboutUsActivity;
import app.milevo.com.activity.Food.OrderTrackActivity_;
import app.milevo.com.activity.Ride.GorideBookActivity_;
import app.milevo.com.activity.Ride.RideDetailActivity_;
import app.milevo.com.custom.BottomNavigation;
import app.milevo.com.custom.CustomCircleImageView;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.custom.duonavigationdrawer.views.DuoDrawerLayout;
import app.milevo.com.custom.duonavigationdrawer.views.DuoMenuView;
import app.milevo.com.custom.menu.adapter.MenuAdapter;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The activity is its own GoogleApiClient connection callback and failure listener and a gms
 * LocationListener. It is also the IndexListener handed to NoInternetDialog, so a retry from that
 * dialog comes back through onIndexSelected.
 */
public class HomeActivity extends AppBaseActivity implements IndexListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener {

    /**
     * Current coordinates used for the address field. They are static, so they outlive this
     * activity and are shared by every instance. The fused callback leaves them untouched while
     * HomeFragment.skipSavedLocation is set; onLocationChanged and requestLocation always overwrite them.
     */
    public static double latitude;
    public static double longitude;
    /**
     * Header and drawer views. priceText is filled by loadWalletBalance, while userNameText and
     * profileImage are refilled from stored values on every onResume.
     */
    ImageView headerImage;
    CustomCircleImageView profileImage;
    TextView userNameText;
    TextView priceText;
    DuoMenuView menuView;
    DuoDrawerLayout drawerLayout;
    /**
     * Bottom tabs. They are re-enabled and passed to a new BottomNavigation in onResume, and
     * setupViews also passes them to one.
     */
    TextView historyTab;
    TextView searchTab;
    TextView helpTab;
    TextView accountTab;
    TextView homeTab;

    /**
     * menuOptions is loaded from one of two string arrays depending on the stored login flag, and
     * it is the data behind menuAdapter.
     */
    private MenuAdapter menuAdapter;
    private ArrayList<String> menuOptions;
    /**
     * Built in setupViews. It is connected there when both location permissions are held,
     * otherwise in onRequestPermissionsResult, and it is disconnected in onDestroy.
     * requestLocation needs it for the last-known-location read.
     */
    private GoogleApiClient apiClient;
    /**
     * startLocationUpdates points both fields at the same fused client instance. removal in
     * onDestroy uses one field and the fallback request in requestLocation uses the other.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private FusedLocationProviderClient locationUpdatesClient;
    /**
     * Null until the first startLocationUpdates. That method uses the null check to unregister the
     * previous callback before creating a new one.
     */
    private LocationCallback locationCallback;
    /**
     * Written by createLocationRequest, with a 10 s fastest interval, and later by
     * checkLocationSettings, with 1 s. Whichever ran last is what requestLocation's fallback
     * subscription uses.
     */
    LocationRequest locationRequest;
    /**
     * Holds the latest fix from requestLocation or onLocationChanged. It is only read to copy its
     * coordinates into latitude and longitude.
     */
    Location lastLocation;
    /**
     * Set from every fused callback fix, whatever HomeFragment.skipSavedLocation is. They can therefore
     * differ from latitude/longitude while that flag is set.
     */
    public static double lastLatitude, lastLongitude;
    /**
     * Read in onResume to decide whether to broadcast REFRESH_ADDRESS. Nothing here clears it, so
     * each resume broadcasts again while it stays set.
     */
    public static boolean addressRefreshPending;

    /**
     * The parameters shadow the static fields, and the posted task reads the parameters. So the
     * text matches the fix that triggered the call even if newer fixes change the statics during
     * the 2 s wait. When HomeFragment.searchLocation is null the fix is dropped, not queued. Each
     * call posts its own task, so a fix every 10 s gives one geocode lookup about 2 s after each
     * fix. The no-argument Handler binds to the calling thread's looper.
     */
    private void updateAddress(double latitude, double longitude) {
        if (HomeFragment.searchLocation != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // skipSavedLocation and focus are checked when the delayed task runs, not when it is
                    // posted. A field the user focused during the 2 s delay keeps its text.
                    if (!HomeFragment.skipSavedLocation && !HomeFragment.searchLocation.hasFocus())
                        HomeFragment.searchLocation.setText(AppUtils.getAddressFromCoordinates(HomeActivity.this, latitude, longitude));
                }
            }, 2000L);
            if (HomeFragment.searchLocation.equals(""))
                updateAddress(latitude, longitude);
        }
    }

    /**
     * Request code passed to startResolutionForResult when the location settings dialog is shown.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1000;

    /**
     * Swaps the fragment in R.id.container. With addToStack false the replaced fragment is not
     * kept for back navigation, so repeated calls from showHomeFragment do not grow the back
     * stack.
     */
    private void replaceFragment(Fragment fragment, boolean addToStack) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }


    private void buildLocationSettingsRequest() {
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        builder.build();
    }

    /**
     * A new callback object is made on every call. Because removal matches by object,
     * startLocationUpdates removes the old one first. Example: with skipSavedLocation set and a
     * fix at 10.5, 20.25, lastLatitude and lastLongitude become 10.5 and 20.25. latitude and
     * longitude keep their previous values, and no address update runs.
     */
    private void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location location = locationResult.getLastLocation();
                if (location != null) {
                    if (!HomeFragment.skipSavedLocation) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        updateAddress(latitude, longitude);
                        Log.e("TAG", "onLocationResult: " + latitude + ".." + longitude);
                    }
                    lastLatitude = location.getLatitude();
                    lastLongitude = location.getLongitude();
                }
            }
        };
    }

    /**
     * Interval and fastest interval are both 10000 ms, so this request delivers fixes about every
     * 10 s and never faster. High accuracy lets the provider use GPS.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(10000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Unregistering the previous callback first means a second call leaves exactly one active
     * callback, not two writing the shared coordinates. A second call happens after a permission
     * result, following the call in setupViews. Then a fresh callback and request are created and
     * registered on the calling thread's looper, so results are delivered on that thread.
     */
    private void startLocationUpdates() {
        LocationServices.getSettingsClient(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationUpdatesClient = fusedLocationClient;
        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * A new HomeFragment is created each time. setupViews calls this when the container is empty,
     * and so does menu position 0.
     */
    private void showHomeFragment() {
        HomeFragment homeFragment = new HomeFragment();
        replaceFragment(homeFragment, false);
    }

    /**
     * Index 1 retries the logout and index 2 the wallet fetch. Every other index is ignored.
     */
    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case 1:
                logoutUser();
                break;
            case 2:
                loadWalletBalance();
                break;
            default:
                break;
        }
    }

    /**
     * Only shows a short toast. Nothing here tries to connect again.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, getResources().getString(R.string.google_play_service_error),
                Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onConnectionSuspended(int i) {

    }


    /**
     * Without a network, it shows a NoInternetDialog whose index 1 is routed back to this method
     * by onIndexSelected. Otherwise it posts the stored user id with a progress dialog shown until
     * the call ends.
     */
    public void logoutUser() {
        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.showProgressDialog(this);
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", customManager.getString("app.milevo.comuserID", ""));
            ApiClient.getApiService().logout(map).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    utilHelper.hideProgressDialog();
                    utilHelper.showMessage(t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    utilHelper.hideProgressDialog();
                    // For codes other than 200 the progress dialog is hidden and nothing else is
                    // shown. For 200, the body status decides between showing the server message
                    // and ending the session.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("fail")) {
                            utilHelper.showMessage(response.body().getMessage());
                        } else if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Prefs are cleared before the login screen starts. finishAffinity
                            // then closes this activity and those below it in the task, so back
                            // cannot return to a logged-in screen.
                            SharedPrefs.getInstance().clear();
                            HomeActivity.this.startActivity(new Intent(HomeActivity.this, LoginWithEmailMobileActivity_.class));
                            HomeActivity.this.finishAffinity();
                        }
                    }
                }
            });
        } else {
            new NoInternetDialog(HomeActivity.this, HomeActivity.this, 1).show(getSupportFragmentManager(), "");

        }
    }

    /**
     * requestLocation is called directly here and again from each successful settings check. After
     * one connection it can therefore run up to three times, each possibly posting an address
     * update.
     */
    @Override
    public void onConnected(Bundle bundle) {
        checkLocationSettings();
        requestLocation();
    }


    /**
     * Needs fine or coarse permission and otherwise does nothing. A cached last location is
     * applied at once through updateAddress.
     */
    public void requestLocation() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if (lastLocation != null) {
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                    updateAddress(latitude, longitude);
                    Log.e("locations : ", latitude + "   " + longitude);
                } else {
                    Log.i("Current Location", "No data for location found");
                    // Without a cached fix it reconnects apiClient if needed. It then subscribes
                    // the current locationCallback with the current locationRequest, so
                    // coordinates arrive later through the fused callback instead.
                    if (!apiClient.isConnected()) {
                        apiClient.connect();
                    }
                    locationUpdatesClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                }

            }
        } catch (Exception e) {
            // Failures are only printed. Callers get no signal that no location was obtained.
            e.printStackTrace();
        }
    }

    /**
     * Called on every onResume and when NoInternetDialog retries with index 2. Without a network
     * it shows that dialog directly instead of calling the server.
     */
    public void loadWalletBalance() {
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.getApiService().getWallet().enqueue(new Callback<WalletResponse>() {
                @Override
                public void onFailure(Call<WalletResponse> call, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    new MaterialDialog.Builder(HomeActivity.this)
                            .title(R.string.app_name)
                            .content(t.getLocalizedMessage())
                            .positiveText("OK")
                            .show();
                }

                @Override
                public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                    // 500 or 502 opens the retry dialog. 200 with status success shows the
                    // balance, for example 12.5 becomes "USD 12.5", and 200 with another status
                    // shows the server message in a dialog. Any other code, for example 404, shows
                    // nothing.
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(HomeActivity.this, HomeActivity.this, 2).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            priceText.setText("USD " + response.body().getData().getBalance());
                        } else {
                            new MaterialDialog.Builder(HomeActivity.this)
                                    .title(R.string.app_name)
                                    .content(response.body().getMessage())
                                    .positiveText("OK")
                                    .show();
                        }
                    }
                }
            });
        } else {
            new NoInternetDialog(HomeActivity.this, HomeActivity.this, 2).show(getSupportFragmentManager(), "");
        }
    }


    // Opens the screen that matches the notification this activity was started from
    public void handleNotifications() {
        // It acts only when the stored login flag is true and the launch intent carries
        // order_status. The null check also keeps the string switch from receiving null. A status
        // with no case opens nothing. Most order and ride statuses open OrderTrackActivity_ with
        // order_id, order_type and from "notifi".
        if (customManager.getBoolean("app.milevo.comis_login", false)) {
            Log.d("=====>", "=====");
            if (getIntent().getStringExtra("order_status") != null) {
                Log.d("TAG", "handleNotifications: " + getIntent().getStringExtra("order_status"));
                String orderId = getIntent().getStringExtra("order_id");
                String orderType = getIntent().getStringExtra("order_type");
                Intent intent;
                switch (getIntent().getStringExtra("order_status")) {
                    case "order_placed":
                        Log.d("=====>", "=====");
                        intent = new Intent(HomeActivity.this, OrderTrackActivity_.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("order_type", orderType);
                        intent.putExtra("from", "notifi");
                        startActivity(intent);
                        break;
                    case "order_accepted":
                        intent = new Intent(HomeActivity.this, OrderTrackActivity_.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("order_type", orderType);
                        intent.putExtra("from", "notifi");
                        startActivity(intent);
                        break;
                    case "order_prepared":
                        intent = new Intent(HomeActivity.this, OrderTrackActivity_.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("order_type", orderType);
                        intent.putExtra("from", "notifi");
                        startActivity(intent);
                        break;
                    case "delivery_accepted":
                        intent = new Intent(HomeActivity.this, OrderTrackActivity_.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("order_type", orderType);
                        intent.putExtra("from", "notifi");
                        startActivity(intent);
                        break;
                    case "pickedup":
                        intent = new Intent(HomeActivity.this, OrderTrackActivity_.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("order_type", orderType);
                        intent.putExtra("from", "notifi");
                        startActivity(intent);
                        break;
                    // The completed status opens the rating screen instead. It passes the order id
                    // under both order_id and id, along with the business name and image from the
                    // notification.
                    case "completed":
                        intent = new Intent(HomeActivity.this, ReviewRatingActivity_.class);
                        intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
                        intent.putExtra("delivery_type", getIntent().getStringExtra("delivery_type"));
                        intent.putExtra("message", getIntent().getStringExtra("message"));
                        intent.putExtra("id", getIntent().getStringExtra("order_id"));
                        intent.putExtra("name", getIntent().getStringExtra("business_name"));
                        intent.putExtra("image", getIntent().getStringExtra("business_image"));
                        intent.putExtra("from", "notifi");
                        startActivity(intent);
                        break;
                    case "order_rejected":
                        intent = new Intent(HomeActivity.this, OrderTrackActivity_.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("order_type", orderType);
                        intent.putExtra("from", "notifi");
                        startActivity(intent);
                        break;
                    case "order_cancelled":
                        intent = new Intent(HomeActivity.this, OrderTrackActivity_.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("order_type", orderType);
                        intent.putExtra("from", "notifi");
                        startActivity(intent);
                        break;
                    case "order_preparing":
                        intent = new Intent(HomeActivity.this, OrderTrackActivity_.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("order_type", orderType);
                        intent.putExtra("from", "notifi");
                        startActivity(intent);
                        break;
                    case "chat":
                        intent = new Intent(HomeActivity.this, ChatActivity_.class);
                        intent.putExtra("from", "notifi");
                        startActivity(intent);
                        break;
                    // Ride acceptance opens the booking screen with empty date and time. Its from
                    // value is "notification", not the "notifi" used by the tracking cases.
                    case "ride_accepted":
                        intent = new Intent(HomeActivity.this, GorideBookActivity_.class);
                        intent.putExtra("date", "");
                        intent.putExtra("time", "");
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("from", "notification");
                        startActivity(intent);
                        break;
                    case "ride_pickedup":
                        intent = new Intent(HomeActivity.this, OrderTrackActivity_.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("order_type", orderType);
                        intent.putExtra("from", "notifi");
                        startActivity(intent);
                        break;
                    // Drop-off opens the ride detail screen keyed by id, with the total_amount
                    // extra passed through.
                    case "ride_dropoff":
                        intent = new Intent(HomeActivity.this, RideDetailActivity_.class);
                        intent.putExtra("from", "ride");
                        intent.putExtra("id", orderId);
                        intent.putExtra("total_amount", getIntent().getStringExtra("total_amount"));
                        intent.putExtra("rest_name", "");
                        startActivity(intent);
                        break;

                }


            }

        }

    }

    /**
     * Reads the drawer's current state, so one control can both open and close it.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen()) {
            drawerLayout.closeDrawer();
        } else {
            drawerLayout.openDrawer();
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer();
    }

    /**
     * The order matters. Updates start before apiClient exists, since the fused client does not
     * depend on it, and the client must be built before the permission branch can connect it.
     */
    public void setupViews() {
        // A recreated screen keeps the home fragment that the system restored.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
            showHomeFragment();
        startLocationUpdates();
        new BottomNavigation(HomeActivity.this, homeTab, historyTab, searchTab, helpTab, accountTab, "home");
        // The menu array is chosen by login state, but the click positions below are handled the
        // same whichever array was loaded.
        if (customManager.getBoolean("app.milevo.comis_login", false)) {
            menuOptions = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));

        } else {
            menuOptions = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.menuGuestOptions)));
        }
        menuAdapter = new MenuAdapter(menuOptions);
        menuView.setOnMenuClickListener(new DuoMenuView.OnMenuClickListener() {
            @Override
            public void onFooterClicked() {

            }

            @Override
            public void onOptionClicked(int position, Object objectClicked) {
                // Positions map to home, account or login, settings, help, about, and exit. Any
                // other position only closes the drawer.
                switch (position) {
                    case 0:
                        showHomeFragment();
                        break;
                    case 1:
                        if (!SharedPrefs.getInstance().getBoolean("app.milevo.comis_login", false)) {
                            openLoginScreen();
                        } else {
                            Intent intent = new Intent(HomeActivity.this, MyAccountActivity_.class);
                            intent.putExtra("from", "dashboard");
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        Intent settingsIntent = new Intent(HomeActivity.this, SettingsActivity_.class);
                        settingsIntent.putExtra("from", "dashboard");
                        startActivity(settingsIntent);
                        break;
                    case 3:
                        Intent helpIntent = new Intent(HomeActivity.this, HelpActivity_.class);
                        helpIntent.putExtra("from", "dashboard");
                        startActivity(helpIntent);
                        break;
                    case 4:
                        startActivity(new Intent(HomeActivity.this, AboutUsActivity.class));
                        break;

                    // Position 5 closes the drawer and opens the exit dialog. The closeDrawer
                    // after the switch runs for every position, including this one.
                    case 5:
                        drawerLayout.closeDrawer();
                        showExitDialog();
                        break;

                    default:
                        break;

                }
                drawerLayout.closeDrawer();
            }

            @Override
            public void onHeaderClicked() {

            }
        });
        menuView.setAdapter(menuAdapter);

        //google service object
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        apiClient = builder.build();
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
        // permissions are granted. If either is missing, both are requested with code 50 and
        // connecting waits for onRequestPermissionsResult. Otherwise the client connects now.
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) + ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 50);


        } else if (apiClient != null)
            apiClient.connect();

        // Notification routing runs last, and any exception it throws is swallowed so the rest of
        // setup stays in effect.
        try {
            handleNotifications();
        } catch (Exception e) {


        }
    }

    //Show exit dialog
    public void showExitDialog() {
        // Confirming runs logoutUser, so exiting from the menu signs the user out on the server
        // and returns to the login screen. The window background is cleared so only the custom
        // layout draws the dialog.
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(true);
        builder.customView(R.layout.dialog_confirm, false);
        builder.autoDismiss(true);
        final MaterialDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawable(null);
        TextView okButton = (TextView) dialog.findViewById(R.id.txtOk1);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView messageText = (TextView) dialog.findViewById(R.id.txtTitle1);
        messageText.setText(getResources().getString(R.string.exit_msg));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                logoutUser();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Replaces locationRequest with a 10 s interval and 1 s fastest interval, then checks the
     * settings twice. The SettingsClient check only reacts to success. The PendingResult check
     * also handles RESOLUTION_REQUIRED by showing the system dialog with code 1000. Other status
     * codes and a failed launch of that dialog are ignored.
     */
    public void checkLocationSettings() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        SettingsClient settingsClient = LocationServices.getSettingsClient(HomeActivity.this);
        settingsClient.checkLocationSettings(builder.build()).addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {

            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                requestLocation();
            }
        });
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {

                final Status status = locationSettingsResult.getStatus();

                locationSettingsResult.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        requestLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(HomeActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException ignored) {

                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * LocationListener path. Unlike the fused callback, it always overwrites the shared
     * coordinates, whatever HomeFragment.skipSavedLocation is.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Uses the same path as the last-known read, so the address field updates 2 s later unless
        // skipSavedLocation is set or the field has focus.
        lastLocation = location;
        latitude = lastLocation.getLatitude();
        longitude = lastLocation.getLongitude();
        updateAddress(latitude, longitude);
        Log.e("locations : Home", latitude + "   " + longitude);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Stops the fused callback and disconnects the client. The static coordinates remain set after
     * this activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        fusedLocationClient.removeLocationUpdates(locationCallback);
        apiClient.disconnect();
    }

    /**
     * The request code and grant results are not checked. requestLocation repeats its own
     * permission check. startLocationUpdates swaps in a fresh callback. An exception from either
     * call is swallowed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        apiClient.connect();
        try {
            requestLocation();
            startLocationUpdates();
        } catch (Exception e) {

        }
    }

    /**
     * Runs each time the screen returns, re-enabling the tabs and reloading the wallet, name and
     * picture. The picture URL is AppConfig.siteUrl followed by the stored image path.
     */
    @Override
    protected void onResume() {
        super.onResume();
        homeTab.setEnabled(true);
        historyTab.setEnabled(true);
        searchTab.setEnabled(true);
        helpTab.setEnabled(true);
        accountTab.setEnabled(true);
        new BottomNavigation(HomeActivity.this, homeTab, historyTab, searchTab, helpTab, accountTab, "home");
        loadWalletBalance();
        userNameText.setText(customManager.getString("app.milevo.comuser_name", ""));
        Picasso.get().load(AppConfig.siteUrl + customManager.getString("app.milevo.comuser_image", "")).into(profileImage);
        // The broadcast goes through LocalBroadcastManager, so only receivers in this app
        // registered for REFRESH_ADDRESS get it.
        if (addressRefreshPending) {
            LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(new Intent("REFRESH_ADDRESS"));
        }
    }

}
