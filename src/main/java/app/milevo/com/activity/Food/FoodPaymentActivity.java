/*
 * Runs the payment choice as a chain of asynchronous steps that all end in recordPayment and then
 * returnPayment. setupViews reads the extras and loads the offered options. onPayClicked acts on
 * the checked box: cash and wallet are recorded at once, and card runs validateCard,
 * createCardPaymentMethod, startCardPayment, the Stripe confirmation and onActivityResult. Online
 * bank runs FpxPaymentOneActivity and then onActivityResult. pendingType and pendingData let a
 * retry repeat the last record, while stripe and paymentMethodId carry the card state between
 * callbacks.
 */
package app.milevo.com.activity.Food;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.activity.AppBaseActivity;
import app.milevo.com.services.CardValidator;
import app.milevo.com.utills.AppConfig;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.StringUtils;
import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import app.model.payment.PaymentOptionResponse;
import app.model.promo.PromoResponse;

import com.afollestad.materialdialogs.MaterialDialog;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user choose how to pay the "amount" extra: cash, wallet, card (a Stripe payment method,
 * confirmed through the SDK) or online bank (FpxPaymentOneActivity). For a ride (extra "order_id")
 * the payment is recorded with customer/payForRide. The choice goes back to the caller with
 * RESULT_OK and the extras "payment_type" and "amount", plus "payment_method_id" and "pi_id" (card)
 * or "pi_id" and "pm_id" (online bank).
 */
public class FoodPaymentActivity extends AppBaseActivity implements IndexListener {

    TextView titleView;
    CheckBox cashCheckBox;
    WebView webView;
    EditText cardNumberField;
    EditText cardHolderField;
    EditText expiryField;
    TextView cvvField;
    LinearLayout cashLayout;
    LinearLayout walletLayout;
    LinearLayout cardLayout;
    TextView payButtonText;
    CheckBox walletCheckBox;
    CheckBox bankCheckBox;
    CheckBox cardCheckBox;
    /**
     * The card entry form, shown only while cardCheckBox is checked.
     */
    RelativeLayout cardFormLayout;
    /**
     * The "amount" extra as received. It is passed on unchanged to the server, to
     * FpxPaymentOneActivity and in the result, and requests send "" when it is null.
     */
    private String amount;
    /**
     * When this extra is missing or fails StringUtils.isUsable, payments skip the server and go
     * straight back to the caller.
     */
    private String orderId;
    /**
     * Null until the first card attempt; onActivityResult hands results to Stripe only once it
     * exists.
     */
    private Stripe stripe;
    /**
     * Set when Stripe creates the card's payment method. It is then used to confirm the intent and
     * is returned as "payment_method_id".
     */
    private String paymentMethodId;
    /**
     * Saved by recordPayment before its request, so retry index 2 can resend the same type and
     * data.
     */
    private String pendingType;
    private Intent pendingData;

    @Override
    public void onIndexSelected(int index) {
        if (index == 1) {
            loadPaymentOptions();
        } else if (index == 2) {
            recordPayment(pendingType, pendingData);
        } else if (index == 3) {
            startCardPayment();
        }
    }

    public void onBackClicked() {
        onBackPressed();
    }

    public void onNavigateBack() {
        onBackPressed();
    }

    public void setupViews() {
        titleView.setText("Payment Method");
        // Read once here; nothing later reads the extras again.
        amount = getIntent().getStringExtra("amount");
        orderId = getIntent().getStringExtra("order_id");
        // Hidden until the card box is checked through selectMethod.
        cardFormLayout.setVisibility(View.GONE);
        View.OnClickListener selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMethod((CheckBox) v);
            }
        };
        // The wallet box gets no listener here; onWalletSelected routes it through selectMethod
        // instead.
        cashCheckBox.setOnClickListener(selectListener);
        cardCheckBox.setOnClickListener(selectListener);
        bankCheckBox.setOnClickListener(selectListener);
        // The options come from the server, so the cash, wallet and card rows keep the layout's
        // visibility until the reply arrives.
        loadPaymentOptions();
    }

    public void onWalletSelected() {
        selectMethod(walletCheckBox);
    }

    private void selectMethod(CheckBox selected) {
        // A click has already toggled the box, so the other three are cleared only when it has
        // just become checked. Unchecking the selected box clears nothing and can leave no method
        // chosen.
        if (selected.isChecked()) {
            for (CheckBox checkBox : new CheckBox[]{cashCheckBox, walletCheckBox, cardCheckBox, bankCheckBox}) {
                if (checkBox != selected) {
                    checkBox.setChecked(false);
                }
            }
        }
        // Recomputed after every click. For example, tapping cash while card is checked clears
        // card and hides the form.
        cardFormLayout.setVisibility(cardCheckBox.isChecked() ? View.VISIBLE : View.GONE);
    }

    public void onPayClicked() {
        // The checks run in this order, so if more than one box were checked, cash would win over
        // wallet, card and bank.
        if (cashCheckBox.isChecked()) {
            recordPayment("cash", null);
        } else if (walletCheckBox.isChecked()) {
            recordPayment("wallet", null);
        } else if (cardCheckBox.isChecked()) {
            // The card path stops here at the first field that fails validation, with that field's
            // message already shown.
            if (validateCard()) {
                createCardPaymentMethod();
            }
        } else if (bankCheckBox.isChecked()) {
            Intent intent = new Intent(this, FpxPaymentOneActivity.class);
            intent.putExtra("amount", amount);
            // FpxPaymentOneActivity's result comes back to onActivityResult under request code
            // 501.
            startActivityForResult(intent, 501);
        } else {
            utilHelper.showMessage("Please select a payment method");
        }
    }

    private void returnPayment(String paymentType, Intent data) {
        // Reusing the incoming intent keeps card or bank extras such as "pi_id" in the result. The
        // type and amount then overwrite any extras of the same name.
        Intent intent = data == null ? new Intent() : data;
        intent.putExtra("payment_type", paymentType);
        intent.putExtra("amount", amount);
        // finish follows setResult, so the caller receives this result once the screen closes.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A ride's payment is recorded with the server first; any other payment goes straight back.
     */
    private void recordPayment(String paymentType, Intent data) {
        // Without a usable order id the server call is skipped and the choice is returned right
        // away.
        if (!StringUtils.isUsable(orderId)) {
            returnPayment(paymentType, data);
            return;
        }
        // Stored before the network check, so retry index 2 has the same arguments even when the
        // device is offline.
        pendingType = paymentType;
        pendingData = data;
        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.show(this);
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", orderId);
            map.put("payment_type", paymentType);
            map.put("amount", amount == null ? "" : amount);
            // When the data carries a payment intent id under "pi_id", as the card and bank flows
            // do, it becomes the transaction id. Cash and wallet send "".
            map.put("transaction_id", data == null || data.getStringExtra("pi_id") == null ? "" : data.getStringExtra("pi_id"));
            ApiClient.getApiService().payForRide(map).enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    utilHelper.dismiss();
                    // Server errors 500 and 502 offer a retry with index 2.
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(FoodPaymentActivity.this, FoodPaymentActivity.this, 2).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        // A 200 reply whose status is not "success" shows the server's message and
                        // keeps the screen open for another try.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            utilHelper.showAlert(response.body().getMessage());
                            returnPayment(paymentType, data);
                        } else {
                            showMessageDialog(response.body().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    utilHelper.dismiss();
                    showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            new NoInternetDialog(this, this, 2).show(getSupportFragmentManager(), "");
        }
    }

    private void showMessageDialog(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(FoodPaymentActivity.this);
        builder.title(R.string.app_name);
        builder.content(message);
        builder.positiveText("OK");
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a bank flow that ends with result code 501 and carries data is recorded here. Any
        // other result goes to Stripe when a card attempt has created it, because confirmPayment
        // also reports through onActivityResult.
        if (requestCode == 501 && resultCode == 501 && data != null) {
            recordPayment("online_bank", data);
        } else if (stripe != null) {
            stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
                @Override
                public void onSuccess(PaymentIntentResult result) {
                    // Dismisses the progress that startCardPayment showed before confirmPayment.
                    utilHelper.dismiss();
                    // Any status other than Succeeded, such as one still needing action, is
                    // reported with that status named in the message, and nothing is recorded.
                    if (result.getIntent().getStatus() == StripeIntent.Status.Succeeded) {
                        Intent intent = new Intent();
                        intent.putExtra("payment_method_id", paymentMethodId);
                        intent.putExtra("pi_id", result.getIntent().getId());
                        // Both ids are sent along so recordPayment can use the intent id as the
                        // transaction id and returnPayment can hand both back to the caller.
                        recordPayment("card", intent);
                    } else {
                        showMessageDialog("Your card payment did not go through (" + result.getIntent().getStatus() + ")");
                    }
                }

                @Override
                public void onError(Exception e) {
                    utilHelper.dismiss();
                    showMessageDialog(e.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Shows only the rows of the options the server offers: "cash" (cashLayout), "wallet"
     * (walletLayout) and "card" (cardLayout), following the ids they are bound to.
     */
    public void loadPaymentOptions() {
        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.show(this);
            ApiClient.getApiService().getPaymentOptions().enqueue(new Callback<PaymentOptionResponse>() {
                @Override
                public void onResponse(Call<PaymentOptionResponse> call, Response<PaymentOptionResponse> response) {
                    utilHelper.dismiss();
                    if (response.code() == 500 || response.code() == 502) {
                        // Retry index 1 reloads these options.
                        new NoInternetDialog(FoodPaymentActivity.this, FoodPaymentActivity.this, 1).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // A row is shown only when its exact lowercase key is in the list. For
                            // example, ["cash","card"] shows cash and card and hides wallet; the
                            // bank row is not changed here.
                            List<String> options = response.body().getData().getOptions();
                            cashLayout.setVisibility(options.contains("cash") ? View.VISIBLE : View.GONE);
                            walletLayout.setVisibility(options.contains("wallet") ? View.VISIBLE : View.GONE);
                            cardLayout.setVisibility(options.contains("card") ? View.VISIBLE : View.GONE);
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(FoodPaymentActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PaymentOptionResponse> call, Throwable t) {
                    Log.d("PAYMENTOPTIONS", " Failure: " + t.getLocalizedMessage());
                    utilHelper.dismiss();
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(FoodPaymentActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }
            });
        } else {
            new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
        }
    }

    private boolean validateCard() {
        // Spaces are stripped first, so "1234 5678 9012 3456" counts as 16 digits.
        String cardNumber = cardNumberField.getText().toString().replace(" ", "");
        String expiry = expiryField.getText().toString();
        // The checks run in order and stop at the first failure, whose message is shown; the
        // method returns true only when all of them pass.
        if (!StringUtils.isUsable(cardNumber)) {
            utilHelper.showMessage(getString(R.string.card_number_is_required));
        } else if (cardNumber.length() != 16) {
            utilHelper.showMessage(getString(R.string.please_check_card_number));
        } else if (!CardValidator.isValidCardNumber(cardNumber)) {
            utilHelper.showMessage(getString(R.string.invalid_card_number));
        } else if (!StringUtils.isUsable(cardHolderField.getText().toString())) {
            utilHelper.showMessage(getString(R.string.card_holder_name_required));
        } else if (!StringUtils.isUsable(expiry)) {
            utilHelper.showMessage(getString(R.string.expiry_date_required));
        } else if (expiry.length() != 5 || !CardValidator.isValidExpiry(expiry.substring(0, 2), expiry.substring(3, 5))) {
            utilHelper.showMessage(getString(R.string.enter_valid_expiry));
        } else if (!StringUtils.isUsable(cvvField.getText().toString())) {
            utilHelper.showMessage(getString(R.string.cvv_req));
        } else if (cvvField.getText().toString().length() != 3) {
            utilHelper.showMessage("Please enter valid cvv");
        } else {
            return true;
        }
        return false;
    }

    private void createCardPaymentMethod() {
        // This relies on validateCard having accepted the MM/YY form. A month text of "07" parses
        // to 7, and the two-digit year is passed to Stripe as it is.
        String[] date = expiryField.getText().toString().split("/");
        PaymentMethodCreateParams.Card.Builder cardBuilder = new PaymentMethodCreateParams.Card.Builder();
        cardBuilder.setNumber(cardNumberField.getText().toString().replace(" ", ""));
        cardBuilder.setCvc(cvvField.getText().toString());
        cardBuilder.setExpiryMonth(Integer.parseInt(date[0]));
        cardBuilder.setExpiryYear(Integer.parseInt(date[1]));
        // A new Stripe instance is created for each attempt, and onActivityResult and
        // startCardPayment use whichever one was created last.
        stripe = new Stripe(this, AppConfig.stripeTestPublicKey);
        utilHelper.show(this);
        stripe.createPaymentMethod(PaymentMethodCreateParams.create(cardBuilder.build()), new ApiResultCallback<PaymentMethod>() {
            @Override
            public void onSuccess(PaymentMethod result) {
                utilHelper.dismiss();
                // Saved before startCardPayment, which needs it to confirm the intent. A retry
                // with index 3 reuses it without creating another payment method.
                paymentMethodId = result.id;
                startCardPayment();
            }

            @Override
            public void onError(Exception e) {
                utilHelper.dismiss();
                // Concatenating with "" shows the exception's toString, which includes the class
                // name.
                showMessageDialog(e + "");
            }
        });
    }

    /**
     * Asks the server for a card payment intent of the amount, then confirms it through Stripe
     * with the card's payment method; the outcome arrives in onActivityResult.
     */
    private void startCardPayment() {
        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.show(this);
            HashMap<String, String> map = new HashMap<>();
            map.put("amount", amount == null ? "" : amount);
            // The server receives the amount string as given, with card as the only method type
            // and USD as the currency.
            map.put("payment_method_types", "card");
            map.put("currency", "USD");
            ApiClient.getApiService().initiateFpx(map).enqueue(new Callback<PromoResponse>() {
                @Override
                public void onResponse(Call<PromoResponse> call, Response<PromoResponse> response) {
                    utilHelper.dismiss();
                    if (response.code() == 500 || response.code() == 502) {
                        // Retry index 3 runs this method again with the saved payment method.
                        new NoInternetDialog(FoodPaymentActivity.this, FoodPaymentActivity.this, 3).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        // On success, the server's client secret is paired with the saved payment
                        // method id for Stripe to confirm.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // The progress is shown again because it was dismissed above. It stays
                            // up until Stripe's result reaches onActivityResult.
                            utilHelper.show(FoodPaymentActivity.this);
                            stripe.confirmPayment(FoodPaymentActivity.this, ConfirmPaymentIntentParams.createWithPaymentMethodId(
                                    paymentMethodId, response.body().getData().getClientSecret()));
                        } else {
                            showMessageDialog("Your card payment could not be started");
                        }
                    }
                }

                @Override
                public void onFailure(Call<PromoResponse> call, Throwable t) {
                    utilHelper.dismiss();
                    showMessageDialog(t.getLocalizedMessage());
                }
            });
        } else {
            new NoInternetDialog(this, this, 3).show(getSupportFragmentManager(), "");
        }
    }
}
