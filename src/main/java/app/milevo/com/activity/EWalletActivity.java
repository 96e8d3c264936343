/*
 * Shows the wallet balance and tops it up by card. setupViews titles the screen, fetches the
 * balance and guards the amount field. openAddMoney hands the typed amount to
 * AddMoneyToWalletActivity_, and a result with code 1 brings back the amount and two payment
 * strings, which submitCardPayment posts to addToWallet; on success the field is cleared and the
 * balance is fetched again. Both network calls read the HTTP code the same way: 500 or 502 opens
 * NoInternetDialog, 401 clears customManager and opens login, and 200 checks the body status. The
 * dialog reports back through onIndexSelected, where 1 fetches the balance again and 2 resends the
 * stored card payment.
 */
package app.milevo.com.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import app.model.wallet.WalletResponse;
import app.milevo.com.R;
import app.milevo.com.activity.Food.AddMoneyToWalletActivity_;
import app.milevo.com.utills.AppUtils;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EWalletActivity extends AppBaseActivity  implements IndexListener {

    TextView titleView,balanceView;
    EditText amountInput;
    /**
     * Arguments of the latest submitCardPayment call, kept so that onIndexSelected(2) can resend
     * exactly the same payment; each new call overwrites them.
     */
    private String cardAmount, cardPaymentId, cardPaymentToken;

    /**
     * Only position 1 reloads the balance, and 1 is the value loadWalletBalance passes to
     * NoInternetDialog. The 2 used by submitCardPayment's dialogs submits that payment again;
     * any other position does nothing here.
     */
    @Override
    public void onIndexSelected(int position) {
        if(position==1){
            loadWalletBalance();
        }
        if (position == 2) {
            submitCardPayment(cardAmount, cardPaymentId, cardPaymentToken);
        }
    }

    /**
     * Posts a card top-up with payment_type "card" plus the amount and the two payment strings as
     * query values, showing utilHelper's loader until the call ends.
     */
    public void submitCardPayment(String amount, String id, String token) {
        // Stored before the network check, so the offline branch's retry dialog also has values to
        // resend.
        cardAmount = amount;
        cardPaymentId = id;
        cardPaymentToken = token;
        if (AppUtils.isNetworkAvailable(EWalletActivity.this)) {
            utilHelper.show(EWalletActivity.this);
            Call<SimpleResponse> call;

            HashMap<String, String> query = new HashMap<>();
            query.put("payment_type", "card");
            query.put("amount", amount);
            query.put("transaction_id", id);
            query.put("transaction_token", token);

            call = ApiClient.getApiService().addToWallet(query);


            call.enqueue(new Callback<SimpleResponse>() {
                @Override
                public void onFailure(Call<SimpleResponse> call, Throwable t) {
                    utilHelper.dismiss();
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(EWalletActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                    utilHelper.dismiss();
                    // Server errors 500 and 502 are handled like lost connectivity and offer a
                    // retry with index 2; codes other than 500, 502, 401 and 200 show nothing.
                    if (response.code() == 500 || response.code() == 502) {

                        NoInternetDialog noInternetDialog = new NoInternetDialog(EWalletActivity.this, EWalletActivity.this, 2);
                        noInternetDialog.show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        // The status is compared ignoring case, so "Success" and "SUCCESS" both
                        // count; any other status shows the server's message in a dialog.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            utilHelper.showAlert(response.body().getMessage());
                            amountInput.setText("");
                            // Fetching again after a success lets the shown balance include the
                            // new top-up.
                            loadWalletBalance();
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(EWalletActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }
            });
        } else {
            NoInternetDialog noInternetDialog = new NoInternetDialog(EWalletActivity.this, EWalletActivity.this, 2);
            noInternetDialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Fetches the balance without the loader that submitCardPayment uses; its dialogs carry index
     * 1, so a retry comes back to this method.
     */
    public void loadWalletBalance() {
        if (AppUtils.isNetworkAvailable(EWalletActivity.this)) {
            Call<WalletResponse> call;

            call = ApiClient.getApiService().getWallet();

            call.enqueue(new Callback<WalletResponse>() {
                @Override
                public void onFailure(Call<WalletResponse> call, Throwable t) {

                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(EWalletActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }

                @Override
                public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {

                    if (response.code() == 500 || response.code() == 502) {

                        NoInternetDialog noInternetDialog = new NoInternetDialog(EWalletActivity.this, EWalletActivity.this, 1);
                        noInternetDialog.show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // The balance follows a fixed "USD " prefix, so a balance of 25
                            // appears as "USD 25".
                            balanceView.setText("USD " + response.body().getData().getBalance());
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(EWalletActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }
            });
        } else {
            NoInternetDialog noInternetDialog = new NoInternetDialog(EWalletActivity.this, EWalletActivity.this, 1);
            noInternetDialog.show(getSupportFragmentManager(), "");
        }
    }

    public void goBack() {
        onBackPressed();
    }

    /**
     * Titles the screen, starts the first balance fetch and installs the watcher that keeps the
     * amount from starting with zero.
     */
    public void setupViews() {

        titleView.setText(getResources().getString(R.string.e_wallet));
        loadWalletBalance();

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // an amount may not start with 0
                String validInput = amountInput.getText().toString();
                // Any text starting with "0" is wiped, so typing "0" or pasting "0.5" empties the
                // field while "10" stays. Setting the text here fires the watcher again, but the
                // empty string does not start with "0", so it stops after one pass.
                if (validInput.startsWith("0")) {
                    amountInput.setText("");
                }
            }
        });
    }

    public void onBackClicked() {
        onBackPressed();
    }

    public void openAddMoney() {
        // Only a fully empty field is refused; whitespace passes this check. The amount travels as
        // the "amount" string extra with request code 1.
        if (!amountInput.getText().toString().equalsIgnoreCase("")) {
            Intent intent = new Intent(EWalletActivity.this, AddMoneyToWalletActivity_.class);
            intent.putExtra("amount", amountInput.getText().toString());
            startActivityForResult(intent, 1);
        } else {
            utilHelper.showMessage("Please enter amount");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code: a result of 1 with data supplies
        // the amount and the stripe_payment_id and stripe_payment_token extras to
        // submitCardPayment.
        if (resultCode == 1) {
            if (data != null) {
                submitCardPayment(data.getStringExtra("amount"),
                        data.getStringExtra("stripe_payment_id"),
                        data.getStringExtra("stripe_payment_token"));
            }
        }
    }
}
