/*
 * Collects card details, turns them into a Stripe payment method, and tops up the wallet by
 * creating and confirming a Stripe PaymentIntent for the amount passed in the launching Intent.
 * setupViews must run first, because it reads that amount and loads the wallet. The confirm action
 * goes through showConfirmDialog, validateInputs and createPaymentMethod, whose success callback
 * calls startPayment; that chains into confirmPayment and then Stripe's authentication step. The
 * fields stripe, paymentMethodId, paymentId and paymentToken carry state between these
 * asynchronous steps. Once Stripe reports the intent as succeeded, onActivityResult hands amount,
 * paymentId and paymentToken back to the caller.
 */
package app.milevo.com.activity.Food;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.services.CardValidator;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.StringUtils;
import app.api.service.ApiClient;
import app.api.service.ApiService;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.intent.PaymentIntentData;
import app.model.wallet.WalletResponse;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Also serves as the IndexListener for every NoInternetDialog it shows.
 */
public class AddMoneyActivity extends AppBaseActivity implements IndexListener {

    EditText expiryField;
    TextView cvvField;
    EditText cardHolderField;
    EditText cardNumberField;
    TextView titleView;
    /**
     * Decimal amount string read from the launching Intent's "amount" extra in setupViews;
     * startPayment converts it to cents, and the result returns it unchanged.
     */
    private String amount;
    /**
     * Client secret from the confirm response, returned to the caller as stripe_payment_token.
     */
    private String paymentToken;
    private String confirmedIntentId;
    /**
     * Id of the PaymentIntent created in startPayment, used as the path argument when confirming
     * it.
     */
    private String intentId = "";
    /**
     * Stripe payment method id, set in createPaymentMethod's success callback and sent as
     * payment_method by confirmPayment.
     */
    private String paymentMethodId;
    /**
     * Built in createPaymentMethod and used again by confirmPayment to start authentication, so
     * confirmPayment relies on createPaymentMethod having run first.
     */
    private Stripe stripe;
    private PaymentMethodCreateParams paymentMethodParams;
    /**
     * Intent id returned to the caller as stripe_payment_id; it stays empty if intent creation
     * never succeeds.
     */
    private String paymentId = "";

    /**
     * NoInternetDialog receives this activity as its listener, and the selected index is ignored
     * here.
     */
    @Override
    public void onIndexSelected(int index) {

    }

    /**
     * Creates a PaymentIntent through a Retrofit client built afresh on each call, then passes the
     * intent's id and client secret to confirmPayment. Needs amount to have been set by
     * setupViews.
     */
    public void startPayment(String paymentMethodId, String cvv) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(loggingInterceptor);
        client.connectTimeout(30, TimeUnit.SECONDS);
        client.readTimeout(30, TimeUnit.SECONDS);
        client.writeTimeout(30, TimeUnit.SECONDS);
        // The base URL comes from AppConfig.stripeBaseUrl, lenient Gson parses the reply into
        // PaymentIntentData, and all three timeouts are 30 seconds.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConfig.stripeBaseUrl).client(client.build()).addConverterFactory(GsonConverterFactory.create(gson)).build();
        ApiService apiService = retrofit.create(ApiService.class);
        // With no network the request is skipped and only the no-internet dialog appears.
        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.show(this);
            Map<String, String> map = new HashMap<>();
            // Stripe takes amounts in the smallest currency unit, so dollars are scaled by 100 and
            // rounded. "19.99" times 100 gives 1998.9999999999998, which rounds to 1999 where a
            // plain cast would give 1998. A null or non-numeric amount throws here.
            map.put("amount", String.valueOf(Math.round(Double.parseDouble(amount) * 100)));
            map.put("description", "add money to wallet");
            map.put("capture_method", "automatic");
            map.put("payment_method_types[]", "card");
            map.put("currency", "USD");
            // The bearer token is read from customManager, and the map is sent as form fields to
            // match the declared content type.
            apiService.createPaymentIntent("Bearer " + customManager.getString("app.milevo.comtoken", ""), "application/x-www-form-urlencoded", map).enqueue(new Callback<PaymentIntentData>() {
                @Override
                public void onResponse(Call<PaymentIntentData> apiCall, Response<PaymentIntentData> response) {
                    utilHelper.dismiss();
                    // Only HTTP 200 continues the flow. Any other code shows error.message from
                    // the JSON error body, and if the body lacks that shape, the exception text
                    // appears in a toast instead.
                    if (response.code() == 200) {
                        // The same intent id is stored as paymentId for the final result and as
                        // intentId for the confirm call.
                        paymentId = response.body().getId();
                        intentId = response.body().getId();
                        paymentId = response.body().getId();
                        // The fourth argument, the field set by createPaymentMethod, is the value
                        // confirmPayment sends as payment_method.
                        confirmPayment(paymentMethodId, cvv, intentId, AddMoneyActivity.this.paymentMethodId, response.body().getClientSecret());
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            MaterialDialog.Builder alb = new MaterialDialog.Builder(AddMoneyActivity.this);
                            alb.title(R.string.app_name);
                            alb.content(((JSONObject) jObjError.get("error")).getString("message"));
                            alb.positiveText("OK");
                            alb.show();
                        } catch (Exception e) {
                            Toast.makeText(AddMoneyActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                // Transport failures such as timeouts arrive here, and the throwable's message is
                // shown in a dialog.
                @Override
                public void onFailure(Call<PaymentIntentData> apiCall, Throwable t) {
                    utilHelper.dismiss();
                    MaterialDialog.Builder alb = new MaterialDialog.Builder(AddMoneyActivity.this);
                    alb.title(R.string.app_name);
                    alb.content(t.getLocalizedMessage());
                    alb.positiveText("OK");
                    alb.show();
                }
            });
        } else {
            new NoInternetDialog(this, this, 2).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Confirms intentId with the given payment method, then hands clientSecret to Stripe so it can
     * run any card authentication the intent needs; the outcome arrives in onActivityResult.
     */
    public void confirmPayment(String paymentMethodArg, String cvvArg, String intentId, String paymentMethodId, String clientSecret) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(loggingInterceptor);
        client.connectTimeout(30, TimeUnit.SECONDS);
        client.readTimeout(30, TimeUnit.SECONDS);
        client.writeTimeout(30, TimeUnit.SECONDS);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConfig.stripeBaseUrl).client(client.build()).addConverterFactory(GsonConverterFactory.create(gson)).build();
        ApiService apiService = retrofit.create(ApiService.class);
        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.show(this);
            Map<String, String> map = new HashMap<>();
            // Only this form field is sent, since the intent id travels in the request path.
            map.put("payment_method", paymentMethodId);
            apiService.confirmPaymentIntent("Bearer " + customManager.getString("app.milevo.comtoken", ""), "application/x-www-form-urlencoded", intentId, map).enqueue(new Callback<PaymentIntentData>() {
                @Override
                public void onResponse(Call<PaymentIntentData> apiCall, Response<PaymentIntentData> response) {
                    utilHelper.dismiss();
                    if (response.code() == 200) {
                        // Uses the stripe field built in createPaymentMethod, and the
                        // authentication outcome comes back through onActivityResult.
                        stripe.authenticatePayment(AddMoneyActivity.this, clientSecret);
                        Log.d("=====>", response.body().toString());
                        AddMoneyActivity.this.confirmedIntentId = response.body().getId();
                        // This client secret is what onActivityResult returns as
                        // stripe_payment_token.
                        paymentToken = response.body().getClientSecret();
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            MaterialDialog.Builder alb = new MaterialDialog.Builder(AddMoneyActivity.this);
                            alb.title(R.string.app_name);
                            alb.content(((JSONObject) jObjError.get("error")).getString("message"));
                            alb.positiveText("OK");
                            alb.show();
                        } catch (Exception e) {
                            Toast.makeText(AddMoneyActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PaymentIntentData> apiCall, Throwable t) {
                    utilHelper.dismiss();
                    MaterialDialog.Builder alb = new MaterialDialog.Builder(AddMoneyActivity.this);
                    alb.title(R.string.app_name);
                    alb.content(t.getLocalizedMessage());
                    alb.positiveText("OK");
                    alb.show();
                }
            });
        } else {
            new NoInternetDialog(this, this, 2).show(getSupportFragmentManager(), "");
        }
    }

    /*
     * this method is used to show confirm dialog
     * */
    public void showConfirmDialog() {
        MaterialDialog.Builder dialogBuilder = new
                MaterialDialog.Builder(AddMoneyActivity.this);
        dialogBuilder.cancelable(true);
        dialogBuilder.customView(R.layout.dialog_confirm, false);
        dialogBuilder.autoDismiss(true);
        MaterialDialog dialog = dialogBuilder.show();
        // Clears the window background so that only the custom layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(null);
        TextView okText = (TextView) dialog.findViewById(R.id.txtOk1);
        TextView cancelText = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle1);
        txtTitle.setText("Are you sure to you want to add money?");

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Payment only starts when every input check passes; otherwise validateInputs has
                // already shown its message.
                if (validateInputs())
                    createPaymentMethod();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds card params from the form and asks Stripe for a payment method, and on success
     * startPayment continues the flow. The expiry must be in MM/YY form, which validateInputs
     * checks first: "08/27" splits into month 8 and year 27.
     */
    public void createPaymentMethod() {
        String[] date = expiryField.getText().toString().split("/");
        PaymentMethodCreateParams.Card.Builder cardBuilder = new PaymentMethodCreateParams.Card.Builder();
        cardBuilder.setNumber(cardNumberField.getText().toString());
        cardBuilder.setCvc(cvvField.getText().toString());
        cardBuilder.setExpiryMonth(Integer.parseInt(date[0]));
        cardBuilder.setExpiryYear(Integer.parseInt(date[1]));
        paymentMethodParams = PaymentMethodCreateParams.create(cardBuilder.build());
        // A new Stripe client is made with the AppConfig publishable key and kept in the field for
        // confirmPayment to use.
        stripe = new Stripe(this, AppConfig.stripeTestPublicKey);
        stripe.createPaymentMethod(paymentMethodParams, new ApiResultCallback<PaymentMethod>() {
            @Override
            public void onSuccess(PaymentMethod result) {
                paymentMethodId = result.id;
                // The field is set before startPayment is called so that confirmPayment can read
                // it.
                startPayment(paymentMethodId, cvvField.getText().toString());
            }

            @Override
            public void onError(Exception e) {
                MaterialDialog.Builder alb = new MaterialDialog.Builder(AddMoneyActivity.this);
                alb.title(R.string.app_name);
                // Shows the exception's toString, which includes its class name.
                alb.content(e + "");
                alb.positiveText("OK");
                alb.show();
            }
        });
    }


    /**
     * Fetches the wallet for status handling. A 500 or 502 shows the no-internet dialog, a 401
     * clears saved data and opens login, and a 200 with a non-success status shows the server
     * message. Any other code gives no feedback.
     */
    public void loadWallet() {
        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.getApiService().getWallet().enqueue(new Callback<WalletResponse>() {
                @Override
                public void onResponse(Call<WalletResponse> apiCall, Response<WalletResponse> response) {
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(AddMoneyActivity.this, AddMoneyActivity.this, 2).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        // Saved data in customManager is cleared before the login screen opens.
                        customManager.clear();
                        AddMoneyActivity.this.openLoginScreen();
                    } else if (response.code() == 200) {
                        // The status match ignores case, so "SUCCESS" also counts as success.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            response.body().getData().getBalance();
                        } else {
                            MaterialDialog.Builder alb = new MaterialDialog.Builder(AddMoneyActivity.this);
                            alb.title(R.string.app_name);
                            alb.content(response.body().getMessage());
                            alb.positiveText("OK");
                            alb.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<WalletResponse> apiCall, Throwable t) {
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder alb = new MaterialDialog.Builder(AddMoneyActivity.this);
                    alb.title(R.string.app_name);
                    alb.content(t.getLocalizedMessage());
                    alb.positiveText("OK");
                    alb.show();
                }
            });
        } else {
            new NoInternetDialog(this, this, 2).show(getSupportFragmentManager(), "");
        }
    }


    public void goBack() {
        onBackPressed();
    }

    /**
     * Must run before any payment call, because it reads amount from the Intent and then loads the
     * wallet.
     */
    public void setupViews() {
        titleView.setText("Add Money");
        amount = getIntent().getStringExtra("amount");
        // Formats the expiry as MM/YY while typing. Typing 1, 2, 3 gives "123" at length 3, so a
        // slash goes before the last digit, giving "12/3". Deleting back to "12/" leaves a
        // trailing slash at length 3, which is removed to give "12".
        expiryField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && (s.length() % 3) == 0) {
                    final char c = s.charAt(s.length() - 1);
                    // This block runs first, so a backspace past the digit after the slash also
                    // removes the slash.
                    if ('/' == c) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
                if (s.length() > 0 && (s.length() % 3) == 0) {
                    char c = s.charAt(s.length() - 1);
                    if (Character.isDigit(c) && TextUtils.split(s.toString(), "/").length <= 2) {
                        // The insert changes the text and so calls this method again at length 4,
                        // where neither block acts.
                        s.insert(s.length() - 1, "/");
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        loadWallet();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing its message. The
     * order is: card number present, 16 digits once spaces are removed, accepted by CardValidator,
     * holder name present, expiry present, exactly 5 characters, accepted by CardValidator, and a
     * CVV of exactly 3 characters.
     */
    private boolean validateInputs() {
        if (StringUtils.isUsable(cardNumberField.getText().toString())) {
            if (cardNumberField.getText().toString().replace(" ", "").length() == 16) {
                if (CardValidator.isValidCardNumber(cardNumberField.getText().toString().replace(" ", "").toString()
                )) {
                    if (StringUtils.isUsable(cardHolderField.getText().toString())) {
                        if (StringUtils.isUsable(expiryField.getText().toString())) {
                            if (expiryField.getText().toString().length() == 5) {
                                // For "08/27", characters 0 and 1 give month "08" and characters 3
                                // and 4 give year "27", skipping the slash at index 2.
                                if (CardValidator.isValidExpiry(expiryField.getText().toString().substring(0, 2), expiryField.getText().toString().substring(3, 5))) {
                                    if (StringUtils.isUsable(cvvField.getText().toString())) {
                                        // Only a 3-character CVV passes, so a 4-digit code is
                                        // rejected here.
                                        if (cvvField.getText().toString().length() == 3) {
                                            return true;
                                        } else {
                                            utilHelper.showMessage("Please enter valid cvv");
                                            return false;
                                        }
                                    } else {
                                        utilHelper.showMessage(getString(R.string.cvv_req));
                                        return false;
                                    }
                                } else {
                                    utilHelper.showErrorMessage(getResources().getString(R.string.enter_valid_expiry));
                                    return false;
                                }
                            } else {
                                utilHelper.showMessage(getResources().getString(R.string.enter_valid_expiry));
                                return false;
                            }
                        } else {
                            utilHelper.showMessage(getResources().getString(R.string.expiry_date_required));
                            return false;
                        }
                    } else {
                        utilHelper.showMessage(getResources().getString(R.string.card_holder_name_required));
                        return false;
                    }
                } else {
                    utilHelper.showMessage(getResources().getString(R.string.invalid_card_number));
                    return false;
                }
            } else {
                utilHelper.showMessage(getResources().getString(R.string.please_check_card_number));
                return false;
            }
        } else {
            utilHelper.showMessage(getResources().getString(R.string.card_number_is_required));
            return false;
        }
    }

    public void cancel() {
        onBackPressed();
    }

    /**
     * Entry point for the confirm action; it only opens the confirmation dialog.
     */
    public void showConfirm() {
        showConfirmDialog();
    }

    /**
     * Receives the outcome of the Stripe authentication started in confirmPayment. A fresh Stripe
     * instance is made here, so the handler does not depend on the field set earlier.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stripe = new Stripe(this, AppConfig.stripeTestPublicKey);
        stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(PaymentIntentResult result) {
                // Only a succeeded intent returns result code 1 with amount, stripe_payment_id and
                // stripe_payment_token and then closes the screen. Any other status, or an error,
                // leaves the screen open with no message.
                if (result.getIntent().getStatus() == StripeIntent.Status.Succeeded) {
                    Intent intent = new Intent();
                    intent.putExtra("amount", amount);
                    intent.putExtra("stripe_payment_id", paymentId);
                    intent.putExtra("stripe_payment_token", paymentToken);
                    setResult(1, intent);
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

}
