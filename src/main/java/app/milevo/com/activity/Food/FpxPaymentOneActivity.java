/*
 * Takes an FPX bank payment through Stripe. onCreate configures Stripe and asks the backend for a
 * payment intent for the "amount" extra. A successful reply opens Stripe's FPX payment-method
 * screen and stores the client secret. When that screen returns a method, confirmPaymentMethod
 * confirms the intent with it, and a Succeeded status ends the activity with result code 501 and
 * the pi_id and pm_id extras. clientSecret, the method ids and awaitingPaymentMethod are shared
 * between these steps, and the flag decides whether an unsuccessful picker result closes the
 * screen.
 */
package app.milevo.com.activity.Food;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.ComponentActivity;

import app.api.service.ApiClient;
import app.model.promo.PromoResponse;
import app.milevo.com.R;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.LoadingHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.AddPaymentMethodActivityStarter;
import com.stripe.android.view.FpxBank;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FpxPaymentOneActivity extends ComponentActivity {
    private Stripe stripe;
    LoadingHelper progressDialog;
    /**
     * paymentMethodId and savedPaymentMethodId both receive the chosen method's id, and the saved
     * copy is the one returned as pm_id; clientSecret comes from the backend and is needed for
     * confirmation.
     */
    private String paymentMethodId = "";
    private String clientSecret = "";
    private String paymentIntentId = "";
    private String savedPaymentMethodId = "";

    /**
     * Stays true until a payment method is chosen; while it is true, a picker result that is not a
     * success closes the screen.
     */
    public boolean awaitingPaymentMethod = true;
    /**
     * Confirms the payment intent with the FPX payment method the user picked.
     */
    private void confirmPaymentMethod(
            PaymentMethod paymentMethod) {

        // requireNonNull throws NullPointerException if the method carries no FPX details.
        final String bankName = Objects.requireNonNull(paymentMethod.fpx).bank;
        String message =
                "Created Payment Method\n\n" +
                        "Type: " + paymentMethod.type + "\n" +
                        "Id: " + paymentMethod.id + "\n" +
                        "Bank code: " + bankName;
        paymentMethodId = paymentMethod.id;
        savedPaymentMethodId = paymentMethod.id;
        final FpxBank fpxBank = FpxBank.get(bankName);

        // Cleared before confirmation starts, so later results that are not a picker success no
        // longer finish the activity through the fallback branch.
        awaitingPaymentMethod = false;
        synchronized (this) {

            progressDialog.show(FpxPaymentOneActivity.this);
            final ConfirmPaymentIntentParams params =
                    ConfirmPaymentIntentParams.createWithPaymentMethodId(
                            paymentMethodId,
                            clientSecret);
            params.setReturnUrl(AppConfig.apiBaseUrl);

            // Confirmation continues outside this activity, and its outcome comes back through
            // onActivityResult to stripe.onPaymentResult.
            stripe.confirmPayment(this, params);
        }
    }

    /**
     * Asks the backend, via initiateFpx, for a USD payment intent of the amount extra; on a 200
     * success it opens Stripe's FPX payment-method screen and keeps the returned client secret.
     */
    public void createPaymentIntent() {

        if (AppUtils.isNetworkAvailable(FpxPaymentOneActivity.this)) {

            progressDialog.show(FpxPaymentOneActivity.this);

            Call<PromoResponse> call;

            HashMap<String, String> query = new HashMap<>();
            query.put("amount", getIntent().getStringExtra("amount"));
            query.put("payment_method_types", "fpx");
            query.put("currency", "USD");

            call = ApiClient.getApiService().initiateFpx(query);

            call.enqueue(new Callback<PromoResponse>() {
                @Override
                public void onFailure(Call<PromoResponse> call, Throwable t) {

                    progressDialog.dismiss();
                    Log.d("SAVEFORGOT", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(FpxPaymentOneActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<PromoResponse> call, Response<PromoResponse> response) {

                    progressDialog.dismiss();
                    // 500 and 502 only dismiss the loader; 401 sends the user to login through
                    // AppUtils.redirectToLogin.
                    if (response.code() == 500 || response.code() == 502) {

                    } else if (response.code() == 401) {

                        AppUtils.redirectToLogin(FpxPaymentOneActivity.this);
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {

                            try{

                                new AddPaymentMethodActivityStarter(FpxPaymentOneActivity.this)
                                        .startForResult(new AddPaymentMethodActivityStarter.Args.Builder()
                                                .setPaymentMethodType(PaymentMethod.Type.Fpx)
                                                .build());

                                // Read by confirmPaymentMethod once the picker returns a chosen
                                // method.
                                clientSecret = response.body().getData().getClientSecret();
                            }
                            catch (Exception e){

                            }

                        }
                    }
                }
            });

        }

    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is offered first to Stripe's payment handler and then to the picker parser
        // below; this callback reports the confirmed intent's status.
        stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(PaymentIntentResult result) {
                final PaymentIntent paymentIntent = result.getIntent();
                final StripeIntent.Status status = paymentIntent.getStatus();
                // Only Succeeded returns data: result code 501 with pi_id and the saved method id
                // as pm_id. Canceled just finishes without setting a result, and other statuses
                // leave the screen open.
                if (status == StripeIntent.Status.Succeeded) {
                    // Payment completed
                    try {
                        paymentIntentId = paymentIntent.getId();
                        final Intent resultIntent = new Intent();
                        resultIntent.putExtra("pi_id", paymentIntentId);
                        resultIntent.putExtra("pm_id", savedPaymentMethodId);
                        setResult(501, resultIntent);
                        finish();
                    }
                    catch (Exception e){

                    }

                } else if (status == StripeIntent.Status.RequiresCapture) {

                } else if (status == StripeIntent.Status.Canceled) {
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                Log.d("TAG", "onError: " + e.getLocalizedMessage());
                // The error is shown through the loading helper and the activity closes.
                progressDialog.showErrorMessage(e.getLocalizedMessage());
                finish();
            }
        });

        try {
            progressDialog.dismiss();

            // Result.fromIntent reads the picker's outcome; a Success carries the chosen
            // PaymentMethod.
            final AddPaymentMethodActivityStarter.Result result = AddPaymentMethodActivityStarter.Result.fromIntent(data);

            if (result instanceof AddPaymentMethodActivityStarter.Result.Success) {
                confirmPaymentMethod(((AddPaymentMethodActivityStarter.Result.Success) result).getPaymentMethod());
            } else if (awaitingPaymentMethod) {
                finish();
            }
        }
        catch (Exception e){
            Log.d("TAG", "onActivityResult: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpx_one);

        progressDialog = new LoadingHelper(FpxPaymentOneActivity.this);
        synchronized (this) {
            // Stripe is configured with the active publishable key before the client object is
            // built and before the intent request starts.
            PaymentConfiguration.init(this, AppConfig.stripeActivePublicKey);

            stripe = new Stripe(this, AppConfig.stripeActivePublicKey);

            createPaymentIntent();
        }

    }
}
