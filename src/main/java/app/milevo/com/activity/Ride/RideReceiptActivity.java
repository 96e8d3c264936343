/*
 * Shows the receipt for one ride order, fetched from the server using the order_id extra.
 * initViews sets the title and calls loadReceipt, which posts the order id and fills the labels
 * from the first record of the response. A server error 500 or 502, or a missing connection, opens
 * a NoInternetDialog with index 1, and its retry returns through onIndexSelected to reload the
 * receipt. A 401 clears the saved session and opens the login screen.
 */
package app.milevo.com.activity.Ride;

import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.utills.AppUtils;

import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.receipt.RideReceiptResponse;
import com.afollestad.materialdialogs.MaterialDialog;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

public class RideReceiptActivity extends AppBaseActivity implements IndexListener {

    TextView titleView;

    ImageView backImage;

    TextView contactView;

    TextView paymentTypeView;

    TextView riderNameView;

    TextView riderContactView;

    TextView referenceView;

    TextView paymentView;

    TextView customerNameView;

    TextView timeView;

    TextView fareView;

    TextView distanceView;

    TextView dropAddressView;

    TextView deliveryDateView;

    TextView pickupAddressView;

    TextView orderIdView;

    /**
     * Apart from the 500, 502 and 401 cases, only a 200 response is handled; any other status code
     * leaves the screen unchanged. On a success status every label comes from data.get(0).
     */
    private void loadReceipt () {

        if (AppUtils.isNetworkAvailable(this)) {

            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("order_id", getIntent().getStringExtra("order_id"));

            ApiClient.getApiService().getRideOrderReceipt(postParams).enqueue(new Callback<RideReceiptResponse>() {

                @Override
                public void onFailure(Call<RideReceiptResponse> call, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    new MaterialDialog.Builder(RideReceiptActivity.this)
                            .title(R.string.app_name)
                            .content(t.getLocalizedMessage())
                            .positiveText("OK")
                            .show();
                }

                @Override
                public void onResponse(Call<RideReceiptResponse> call, Response<RideReceiptResponse> response) {

                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(RideReceiptActivity.this, RideReceiptActivity.this, 1).show(getSupportFragmentManager(), "");
                    }
                    else if (response.code() == 401) {
                        customManager.clear();
                        RideReceiptActivity.this.openLoginScreen();
                    }
                    else {
                        if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                orderIdView.setText("Order Id #" + response.body().getData().get(0).getOrderId());
                                customerNameView.setText(AppUtils.capitalize(response.body().getData().get(0).getCustomerName()));
                                // Wrapped in <u> and parsed as HTML so the contact shows
                                // underlined.
                                contactView.setText(Html.fromHtml("<html><u>" + response.body().getData().get(0).getContact() + "</u></html>"));
                                paymentTypeView.setText(response.body().getData().get(0).getPaymentType());
                                riderNameView.setText(AppUtils.capitalize(response.body().getData().get(0).getRiderName()));
                                riderContactView.setText(Html.fromHtml("<html><u>" + response.body().getData().get(0).getRiderContact() +"</u></html>"));
                                // The reference shows the order id, the same value as the header
                                // but without its prefix.
                                referenceView.setText(response.body().getData().get(0).getOrderId());
                                paymentView.setText(response.body().getData().get(0).getPaymentTransactionId());
                                // Replaces the payment type set above with its capitalized form,
                                // which is what stays on screen.
                                paymentTypeView.setText(AppUtils.capitalize(response.body().getData().get(0).getPaymentType()));
                                // Server times are parsed in UTC with milliseconds and a literal
                                // Z, then formatted in the device's default zone. For example,
                                // 18:30:00.000Z prints as 06:30 PM on a device set to UTC, because
                                // hh is a 12-hour field and aa adds the AM/PM marker.
                                SimpleDateFormat simpleDateFormat =
                                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                SimpleDateFormat targetFormat =
                                        new SimpleDateFormat("dd MMM,yyyy hh:mm aa");
                                // The time and delivery date both show the same parsed timestamp.
                                // A parse failure leaves both unset, but the labels below are
                                // still filled.
                                try {
                                    timeView.setText(targetFormat.format(simpleDateFormat.parse(response.body().getData().get(0).getTransactionDate())));
                                    deliveryDateView.setText(targetFormat.format(simpleDateFormat.parse(response.body().getData().get(0).getTransactionDate())));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                pickupAddressView.setText(response.body().getData().get(0).getPickupAddress());
                                dropAddressView.setText(response.body().getData().get(0).getDropAddress());
                                distanceView.setText(response.body().getData().get(0).getDistance());
                                // The total is shown as the server sends it, with a fixed USD
                                // prefix and no number formatting.
                                fareView.setText("USD " + response.body().getData().get(0).getTotalAmount());

                            } else {
                                // When the server reports a failure, its message is shown and the
                                // labels keep whatever they held before.
                                new MaterialDialog.Builder(RideReceiptActivity.this)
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
     * Index 1 is the retry from the NoInternetDialog opened by loadReceipt; any other index is
     * ignored.
     */
    @Override
    public void onIndexSelected(int index) {
        if (index == 1) {
            loadReceipt();
        }
    }

    /**
     * Sets the title and fetches the receipt right away; the view fields must already be bound.
     */
    public void initViews() {

        titleView.setText(getResources().getString(R.string.ride_reciept));
        loadReceipt();
    }

    public void goBack() {
        onBackPressed();
    }


}
