/*
 * Shows the status of one ride order and lets the user cancel it or pay for it. initViews reads
 * the order id from the id extra, starts location tracking when permission is granted, and loads
 * the ride details. The tracked coordinates live in static fields and are sent when the ride cost
 * is requested. Paying runs from the cost request through a confirmation dialog to the payment
 * screen; a successful result opens the review and receipt screens and closes this one. Each of
 * the three server calls sends its failures to a NoInternetDialog index (1 details, 2 delete, 3
 * cost), which onIndexSelected uses to retry that call.
 */
package app.milevo.com.activity.Ride;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.activity.Food.PaymentMethodActivity_;
import app.milevo.com.utills.AppUtils;

import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import app.model.account.AccountResponse;
import app.model.account.RideStatus;
import app.model.cost.RideCostResponse;
import com.afollestad.materialdialogs.MaterialDialog;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.util.HashMap;
import java.util.List;

public class RideStatusActivity extends AppBaseActivity implements IndexListener{
    /**
     * Set in initViews and again by findLastKnownLocation; onDestroy uses it to stop the updates.
     */
    private LocationManager locationManager;

    TextView titleView;

    TextView driverView;

    TextView distanceView;

    TextView statusView;

    TextView pickupView;

    TextView paymentButton;

    TextView fareView;

    TextView dropAddressView;

    TextView dateView;

    TextView amountView;

    EditText inputView;

    /**
     * Order id from the id extra; it is sent as order_id in every request and passed on to the
     * payment, review and receipt screens.
     */
    String orderId;

    /**
     * The last successful details response. Its driver name and image feed showRideInfo and the
     * review screen, and it stays null until a details load succeeds.
     */
    AccountResponse rideInfo;

    /**
     * Static, so the last position is shared by every instance and outlives this activity. Both
     * stay 0.0 until a fix arrives, and in that case 0.0 is what the cost request sends.
     */
    public static Double latitude = 0.0;
    public static Double longitude = 0.0;

    /**
     * Registers the listener on network and then GPS, for updates at most every 5000 ms or 10 m.
     * When both are on, the GPS cached fix replaces the network one, and the best cached fix from
     * any enabled provider is the fallback. A fix only updates latitude and longitude; nothing is
     * drawn.
     */
    @SuppressLint("MissingPermission")
    private void requestLocation () {

        boolean isGPSEnabled = false;
        boolean isNetworkEnabled = false;
        android.location.Location locationResult = null;

        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // With both providers off only a toast appears, and the coordinates keep their earlier
        // values.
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
                latitude = locationResult.getLatitude();
                longitude = locationResult.getLongitude();
            }
        }
    }

    /**
     * Keeps the enabled provider's cached fix with the smallest accuracy radius, for example 8 m
     * over 25 m. Returns null if no fix is cached or neither location permission is granted.
     */
    private android.location.Location findLastKnownLocation() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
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
     * Keeps the static coordinates current; only onLocationChanged does any work.
     */
    private LocationListener locationListener = new LocationListener () {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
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
     * Location is requested before the details load so that a fix may already exist when the user
     * asks for the cost. Without either permission, the coordinates keep whatever the static
     * fields already hold.
     */
    public void initViews() {

        orderId = getIntent().getStringExtra("id");
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }

        loadRideInfo();
    }

    public void goBack() {
        onBackPressed();
    }

    /**
     * Stops updates so the listener no longer writes coordinates after this screen closes;
     * locationManager is null only if initViews never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Deletion is not sent directly; the user confirms it first in showCancelDialog.
     */
    public void onCancelClick () {
        showCancelDialog();
    }

    public void onPaymentClick () {
        checkForRidePayment();
    }

    /**
     * Does nothing until loadRideInfo has stored a response.
     */
    public void showRideInfo () {
        if (rideInfo != null) {
            driverView.setText(rideInfo.getData().getName());
        }
    }

    /**
     * Posts order_id for the ride details. On a 200 success it keeps the whole response in
     * rideInfo and shows status, pickup, drop, distance and fare, while a non-success status shows
     * the server's message. Codes other than 200, 401, 500 and 502 are ignored.
     */
    public void loadRideInfo () {

        if (AppUtils.isNetworkAvailable(this)) {

            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("order_id", orderId);

            ApiClient.getApiService().getRideOrderDetails(postParams).enqueue(new Callback<AccountResponse>() {

                @Override
                public void onFailure(Call<AccountResponse> call, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    new MaterialDialog.Builder(RideStatusActivity.this)
                            .title(R.string.app_name)
                            .content(t.getLocalizedMessage())
                            .positiveText("OK")
                            .show();
                }

                @Override
                public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {

                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideStatusActivity.this, RideStatusActivity.this, 1).show(getSupportFragmentManager(), "");
                    }
                    else if (response.code() == 401) {
                        customManager.clear();
                        RideStatusActivity.this.openLoginScreen();
                    }
                    else {
                        if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                rideInfo = response.body();
                                statusView.setText(response.body().getData().getRide().getStatus());
                                RideStatus ride = response.body().getData().getRide();
                                pickupView.setText(ride.getPickupAddress());
                                dropAddressView.setText(ride.getDropAddress());
                                // Values are shown as received with a fixed suffix or prefix; for
                                // example, km 4.2 and price 12 become 4.2 km and USD 12.
                                distanceView.setText(ride.getKm() + " km");
                                fareView.setText("USD " + ride.getPrice());
                            } else {
                                new MaterialDialog.Builder(RideStatusActivity.this)
                                        .title(R.string.app_name)
                                        .content(response.body().getMessage())
                                        .positiveText("OK")
                                        .show();
                            }
                        }

                    }
                }
            });

        }
        else {
            new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
        }
    }
    /**
     * Repeats the request that the dialog's index names.
     */
    @Override
    public void onIndexSelected(int index) {
        if (index == 1) {
            loadRideInfo();
        } else if (index == 2) {
            deleteRide();
        } else if (index == 3) {
            checkForRidePayment();
        }

    }

    /**
     * Sends order_id with orderType goRide; on success this screen closes, since the ride no
     * longer exists. A server error or no connection opens the retry dialog with index 2.
     */
    public void deleteRide () {

        if (AppUtils.isNetworkAvailable(this)) {

            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("order_id", orderId);
            postParams.put("orderType", "goRide");

            ApiClient.getApiService().deleteOrder(postParams).enqueue(new Callback<SimpleResponse>() {

                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    new MaterialDialog.Builder(RideStatusActivity.this)
                            .title(R.string.app_name)
                            .content(t.getLocalizedMessage())
                            .positiveText("OK")
                            .show();
                }

                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {

                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideStatusActivity.this, RideStatusActivity.this, 2).show(getSupportFragmentManager(), "");
                    }
                    else if (response.code() == 401) {
                        customManager.clear();
                        RideStatusActivity.this.openLoginScreen();
                    }
                    else {
                        if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                RideStatusActivity.this.finish();
                            } else {
                                new MaterialDialog.Builder(RideStatusActivity.this)
                                        .title(R.string.app_name)
                                        .content(response.body().getMessage())
                                        .positiveText("OK")
                                        .show();
                            }
                        }

                    }
                }
            });

        }
        else {
            new NoInternetDialog(this, this, 2).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Asks the server for the ride's cost using the order id and the current static coordinates as
     * strings, for example 0.0 and 0.0 if no fix has come. The progress indicator is shown only
     * when a request is sent, and both callbacks hide it first so no outcome leaves it visible. A
     * success opens showPaymentDialog with the response.
     */
    public void checkForRidePayment () {

        if (AppUtils.isNetworkAvailable(this)) {

            utilHelper.showProgress(this);

            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("order_id", orderId);
            postParams.put("current_latitude", String.valueOf(latitude));
            postParams.put("current_longitude", String.valueOf(longitude));
            Log.d("TAG", "checkForRidePayment: " + postParams.toString());
            ApiClient.getApiService().getRideCost(postParams).enqueue(new Callback<RideCostResponse>() {

                @Override
                public void onFailure(Call<RideCostResponse> call, Throwable t) {

                    utilHelper.hideProgress();
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    new MaterialDialog.Builder(RideStatusActivity.this)
                            .title(R.string.app_name)
                            .content(t.getLocalizedMessage())
                            .positiveText("OK")
                            .show();
                }

                @Override
                public void onResponse(Call<RideCostResponse> call, Response<RideCostResponse> response) {

                    utilHelper.hideProgress();
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideStatusActivity.this, RideStatusActivity.this, 3).show(getSupportFragmentManager(), "");
                    }
                    else if (response.code() == 401) {
                        customManager.clear();
                        RideStatusActivity.this.openLoginScreen();
                    }
                    else {
                        if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                RideStatusActivity.this.showPaymentDialog(response.body());
                            } else {
                                new MaterialDialog.Builder(RideStatusActivity.this)
                                        .title(R.string.app_name)
                                        .content(response.body().getMessage())
                                        .positiveText("OK")
                                        .show();
                            }
                        }

                    }
                }
            });

        }
        else {
            new NoInternetDialog(this, this, 3).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Asks for confirmation before deleteRide. The buttons and title are looked up after show
     * because they belong to the dialog's custom view, which exists only once the dialog is built.
     * Clearing the window background leaves only the layout's own background.
     */
    public void showCancelDialog() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(true);
        builder.customView(R.layout.dialog_confirm, false);
        builder.autoDismiss(true);
        MaterialDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawable(null);

        TextView okBtn = (TextView) dialog.findViewById(R.id.txtOk1);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView titleView = (TextView) dialog.findViewById(R.id.txtTitle1);

        titleView.setText("Are your sure you want to delete this ride?");

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteRide();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the cost returned by the server and, on OK, opens the payment method screen with the
     * amount and order id. Request code 1 is the one onActivityResult checks for.
     */
    public void showPaymentDialog(RideCostResponse costResponse) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(true);
        builder.customView(R.layout.dialog_ride_payment, false);
        builder.autoDismiss(true);
        MaterialDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawable(null);

        TextView okBtn = (TextView) dialog.findViewById(R.id.txtOk1);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView titleView = (TextView) dialog.findViewById(R.id.txtTitle1);

        titleView.setText("Your ride is of " + costResponse.getData().getCost());
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(RideStatusActivity.this, PaymentMethodActivity_.class);
                intent.putExtra("amount", costResponse.getData().getCost());
                intent.putExtra("order_id", orderId);
                startActivityForResult(intent, 1);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Once the ride is paid, its receipt opens over the screen for rating its driver.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the payment screen, started with request code 1, goes
        // further; any other result leaves this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The review screen needs the driver's name and image from the details response, so it
            // is skipped if those never loaded; the receipt still opens and this screen closes.
            if (rideInfo != null) {
                Intent review = new Intent(this, RideReviewRatingActivity_.class);
                review.putExtra("id", orderId);
                review.putExtra("name", rideInfo.getData().getName());
                review.putExtra("image", rideInfo.getData().getImage());
                startActivity(review);
            }
            Intent receipt = new Intent(this, RideReceiptActivity_.class);
            receipt.putExtra("order_id", orderId);
            startActivity(receipt);
            finish();
        }
    }
}
