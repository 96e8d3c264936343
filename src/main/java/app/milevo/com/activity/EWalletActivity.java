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

import java.util.HashMap;

/**
 * Wallet screen: shows the balance and records a card top-up with the server once the add-money
 * screen returns a payment. It is also the listener handed to each NoInternetDialog it opens.
 */
public class EWalletActivity extends AppBaseActivity  implements IndexListener {

    TextView titleView,balanceView;
    EditText amountInput;

    /**
     * Only position 1 reloads the balance, and 1 is the value loadWalletBalance passes to
     * NoInternetDialog. The 2 used by submitCardPayment's dialogs, or any other position, does
     * nothing here.
     */
    @Override
    public void onIndexSelected(int position) {
        if(position==1){
            loadWalletBalance();
        }
    }

    /**
     * Records a completed card payment with the server. All three values come from the add-money
     * result, and a missing extra goes into the map as null.
     */
    public void submitCardPayment(String amount, String id, String token) {
        if (AppUtils.isNetworkAvailable(EWalletActivity.this)) {
            // Both callbacks dismiss this first, so every outcome hides the progress indicator.
            utilHelper.show(EWalletActivity.this);
            t.b<SimpleResponse> call;

            HashMap<String, String> query = new HashMap<>();
            query.put("payment_type", "card");
            query.put("amount", amount);
            query.put("transaction_id", id);
            query.put("transaction_token", token);

            call = ApiClient.getApiService().addMoneyToWallet(query);


            call.a(new t.d_2<SimpleResponse>() {
                @Override
                public void a(t.b<SimpleResponse> call, Throwable t) {
                    utilHelper.dismiss();
                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    h.a.a.f_2.d_2 builder = new h.a.a.f_2.d_2(EWalletActivity.this);
                    builder.a(R.string.app_name);
                    builder.a(t.getLocalizedMessage());
                    builder.b("OK");
                    builder.c();
                }

                @Override
                public void a(t.b<SimpleResponse> call, t.r_2<SimpleResponse> response) {
                    utilHelper.dismiss();
                    // Only 500, 502, 401 and 200 are handled; any other code ends here with no
                    // message shown.
                    if (response.b() == 500 || response.b() == 502) {

                        NoInternetDialog noInternetDialog = new NoInternetDialog(EWalletActivity.this, EWalletActivity.this, 2);
                        noInternetDialog.showDialog(getSupportFragmentManager(), "");
                    } else if (response.b() == 401) {
                        customManager.clearSession();
                        openLoginScreen();
                    } else if (response.b() == 200) {
                        // The status check ignores case. A 200 with any other status shows the
                        // server's message instead.
                        if (response.a().getStatus().equalsIgnoreCase("success")) {
                            utilHelper.showAlert(response.a().getMessage());
                            // The amount is cleared so the next top-up needs a fresh entry. The
                            // balance is then reloaded to show the new total.
                            amountInput.setText("");
                            loadWalletBalance();
                        } else {
                            h.a.a.f_2.d_2 builder = new h.a.a.f_2.d_2(EWalletActivity.this);
                            builder.a(R.string.app_name);
                            builder.a(response.a().getMessage());
                            builder.b("OK");
                            builder.c();
                        }
                    }
                }
            });
        } else {
            NoInternetDialog noInternetDialog = new NoInternetDialog(EWalletActivity.this, EWalletActivity.this, 2);
            noInternetDialog.showDialog(getSupportFragmentManager(), "");
        }
    }

    /**
     * Fetches and shows the balance. Unlike submitCardPayment it shows no progress indicator, so
     * its callbacks have nothing to dismiss.
     */
    public void loadWalletBalance() {
        if (AppUtils.isNetworkAvailable(EWalletActivity.this)) {
            t.b<WalletResponse> call;

            call = ApiClient.getApiService().getWalletBalance();

            call.a(new t.d_2<WalletResponse>() {
                @Override
                public void a(t.b<WalletResponse> call, Throwable t) {

                    Log.d("BECOMEPROVIDER", " Failure: " + t.getLocalizedMessage());
                    h.a.a.f_2.d_2 builder = new h.a.a.f_2.d_2(EWalletActivity.this);
                    builder.a(R.string.app_name);
                    builder.a(t.getLocalizedMessage());
                    builder.b("OK");
                    builder.c();
                }

                @Override
                public void a(t.b<WalletResponse> call, t.r_2<WalletResponse> response) {

                    if (response.b() == 500 || response.b() == 502) {

                        NoInternetDialog noInternetDialog = new NoInternetDialog(EWalletActivity.this, EWalletActivity.this, 1);
                        noInternetDialog.showDialog(getSupportFragmentManager(), "");
                    } else if (response.b() == 401) {
                        customManager.clearSession();
                        openLoginScreen();
                    } else if (response.b() == 200) {
                        if (response.a().getStatus().equalsIgnoreCase("success")) {
                            // The amount is shown exactly as received, after a fixed "USD "
                            // prefix, with no formatting or rounding.
                            balanceView.setText("USD " + response.a().getData().getAmount());
                        } else {
                            h.a.a.f_2.d_2 builder = new h.a.a.f_2.d_2(EWalletActivity.this);
                            builder.a(R.string.app_name);
                            builder.a(response.a().getMessage());
                            builder.b("OK");
                            builder.c();
                        }
                    }
                }
            });
        } else {
            NoInternetDialog noInternetDialog = new NoInternetDialog(EWalletActivity.this, EWalletActivity.this, 1);
            noInternetDialog.showDialog(getSupportFragmentManager(), "");
        }
    }

    public void goBack() {
        onBackPressed();
    }

    /**
     * Reads titleView and amountInput, so both must be bound before this runs.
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
                // Any text starting with "0" is wiped entirely: "05" and "0.5" both become empty,
                // so amounts below 1 can't be typed. The empty text set here does not match again,
                // so the watcher does not loop.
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
        // Only an empty field is rejected. Any other text, even non-numeric, is passed on as the
        // "amount" extra.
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
        // Only result code 1 triggers a submission, and a null data intent is ignored.
        if (resultCode == 1) {
            if (data != null) {
                submitCardPayment(data.getStringExtra("amount"),
                        data.getStringExtra("stripe_payment_id"),
                        data.getStringExtra("stripe_payment_token"));
            }
        }
    }
}
