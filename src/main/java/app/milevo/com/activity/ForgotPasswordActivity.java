/*
 * Requests a password-reset code for a customer account, by email address or by mobile number,
 * chosen through two tabs that swap which input layout is visible. Each request checks
 * connectivity, validates its input and then posts a form map to forgotPassword. A success status
 * opens ForgotPasswordOTPActivity_ with the returned otp. Server errors or a missing network show
 * a NoInternetDialog whose index leads back through onIndexSelected to the same request. A static
 * reference set by registerCurrentActivity lets ResetPasswordActivity finish this screen once the
 * password has changed.
 */
package app.milevo.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.DataResponse;
import com.afollestad.materialdialogs.MaterialDialog;
import app.milevo.com.R;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.StringUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppBaseActivity implements IndexListener {
    /**
     * Static handle to the live instance; it stays null until registerCurrentActivity runs, and
     * closeActivity depends on it being set.
     */
    static Activity currentActivity;
    TextView resetViaMobileButton, resetViaEmailButton, emailTab, mobileTab;
    LinearLayout emailLayout, mobileLayout;
    EditText emailInput, mobileInput;
    ImageView backButton;
    /**
     * Elapsed-realtime times of the last accepted tap on each tab, kept separately so that a tap
     * on one tab does not delay the other.
     */
    private long lastEmailTabTime = 0;
    private long lastMobileTabTime = 0;

    /**
     * Checks the trimmed email first for emptiness and then for format, shows the message for the
     * first failing check and returns false; the format check runs only when the field is not
     * empty.
     */
    private boolean validateEmail() {
        if (!StringUtils.isUsable(emailInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_email));
            return false;
        } else if (!AppUtils.isValidEmail(emailInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_valid_email));
            return false;
        }
        return true;
    }

    /**
     * The trimmed number must be longer than 8 characters: "12345678" (8) is rejected and
     * "123456789" (9) passes.
     */
    private boolean validateMobile() {
        if (!StringUtils.isUsable(mobileInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_mobile_number));
            return false;
        } else if (!(mobileInput.getText().toString().trim().length() > 8)) {
            utilHelper.showMessage(getString(R.string.enter_valid_contact));
            return false;
        }
        return true;
    }

    /**
     * Finishes whichever instance registerCurrentActivity last stored; ResetPasswordActivity calls
     * this after a successful reset.
     */
    public static void closeActivity() {
        currentActivity.finish();
    }

    @Override
    public void onIndexSelected(int position) {
        // Index 1 reruns the email request and index 2 the mobile request, matching the indexes
        // each method passes to NoInternetDialog; other values do nothing.
        switch (position) {
            case 1:
                requestEmailReset();
                break;
            case 2:
                requestMobileReset();
                break;
        }
    }

    public void requestEmailReset() {

        if (AppUtils.isNetworkAvailable(this)) {
            if (validateEmail()) {
                // Paired with utilHelper.dismiss at the start of both callbacks, so a finished
                // call always undoes it, whether it succeeds or fails.
                utilHelper.show(this);

                // The server tells the two flows apart by forgot_type; contact carries either the
                // email or the phone number, and user_type is fixed to customer.
                Map<String, String> map = new HashMap<>();
                map.put("contact", emailInput.getText().toString().trim());
                map.put("forgot_type", "email");
                map.put("user_type", "customer");
                Log.d("FORGOTEMAIL PARAM", map.toString());
                ApiClient.getApiService().forgotPassword(map).enqueue(new Callback<DataResponse>() {

                    @Override
                    public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                        utilHelper.dismiss();
                        // 500 and 502 are treated like a lost connection and offer the same retry
                        // dialog; 401 clears customManager and returns to login; only 200 reads
                        // the body.
                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(ForgotPasswordActivity.this, ForgotPasswordActivity.this, 1).show(getSupportFragmentManager(), "");
                        } else if (response.code() == 401) {
                            customManager.clear();
                            openLoginScreen();
                        } else if (response.code() == 200) {

                            // A 200 response can still carry a failure status; its server message
                            // is shown in a dialog and the user stays on this screen.
                            if (!response.body().getStatus().equalsIgnoreCase("success")) {

                                MaterialDialog.Builder builder = new MaterialDialog.Builder(ForgotPasswordActivity.this);
                                builder.title(R.string.app_name);
                                builder.content(response.body().getMessage());
                                builder.positiveText("OK");
                                builder.show();

                            } else {
                                Intent intent = new Intent(getApplicationContext(), ForgotPasswordOTPActivity_.class);
                                // The otp from the response data travels with the intent so the
                                // next screen receives it.
                                intent.putExtra("otp", response.body().getData().getOtp());
                                startActivity(intent);
                            }

                        } else {
                            // Any other status code shows the HTTP reason phrase from
                            // response.message().
                            utilHelper.showMessage(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResponse> call, Throwable throwable) {
                        // Network or conversion failures show the throwable's message in a dialog;
                        // nothing is retried automatically.
                        Log.d("FORGOTEMAIL", " Failure: " + throwable.getLocalizedMessage());
                        utilHelper.dismiss();
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(ForgotPasswordActivity.this);
                        builder.title(R.string.app_name);
                        builder.content(throwable.getLocalizedMessage());
                        builder.positiveText("OK");
                        builder.show();
                    }
                });

            }

        } else {
            // Offline, no request is made; index 1 ties the dialog back to requestEmailReset.
            NoInternetDialog builder = new NoInternetDialog(this, this, 1);
            builder.show(getSupportFragmentManager(), "");
        }

    }

    /**
     * Mirrors requestEmailReset, but sends forgot_type contact_no and uses index 2 for every retry
     * dialog.
     */
    public void requestMobileReset() {

        if (AppUtils.isNetworkAvailable(this)) {
            if (validateMobile()) {
                utilHelper.show(this);

                Map<String, String> map = new HashMap<>();
                map.put("contact", mobileInput.getText().toString().trim());
                map.put("forgot_type", "contact_no");
                map.put("user_type", "customer");
                Log.d("FORGOTMOBILE PARAM", map.toString());
                ApiClient.getApiService().forgotPassword(map).enqueue(new Callback<DataResponse>() {

                    @Override
                    public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                        utilHelper.dismiss();
                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(ForgotPasswordActivity.this, ForgotPasswordActivity.this, 2).show(getSupportFragmentManager(), "");
                        } else if (response.code() == 401) {
                            customManager.clear();
                            openLoginScreen();
                        } else if (response.code() == 200) {

                            if (!response.body().getStatus().equalsIgnoreCase("success")) {

                                MaterialDialog.Builder builder = new MaterialDialog.Builder(ForgotPasswordActivity.this);
                                builder.title(R.string.app_name);
                                builder.content(response.body().getMessage());
                                builder.positiveText("OK");
                                builder.show();

                            } else {
                                Intent intent = new Intent(getApplicationContext(), ForgotPasswordOTPActivity_.class);
                                intent.putExtra("otp", response.body().getData().getOtp());
                                startActivity(intent);
                            }

                        } else {
                            utilHelper.showMessage(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResponse> call, Throwable throwable) {
                        Log.d("FORGOTMOBILE", " Failure: " + throwable.getLocalizedMessage());
                        utilHelper.dismiss();
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(ForgotPasswordActivity.this);
                        builder.title(R.string.app_name);
                        builder.content(throwable.getLocalizedMessage());
                        builder.positiveText("OK");
                        builder.show();
                    }
                });

            }

        } else {
            NoInternetDialog builder = new NoInternetDialog(this, this, 2);
            builder.show(getSupportFragmentManager(), "");
        }

    }

    /**
     * Reruns the whole request, including the network check and validation.
     */
    public void retryEmailReset() {

        requestEmailReset();
    }

    public void retryMobileReset() {

        requestMobileReset();
    }


    public void dismissScreen() {

        this.finish();
    }


    /**
     * Must run before ResetPasswordActivity calls closeActivity, otherwise currentActivity is
     * still null there.
     */
    public void registerCurrentActivity() {
        currentActivity = ForgotPasswordActivity.this;
    }

    public void showEmailTab() {
        // For example, if the last accepted tap was at 10000 ms, a tap at 11500 ms (1500 ms later)
        // is dropped and one at 12100 ms is accepted.
        if (SystemClock.elapsedRealtime() - lastEmailTabTime < 2000L) {
            return;  // Ignore the click event if it happens within the debounce interval
        }
        lastEmailTabTime = SystemClock.elapsedRealtime();
        emailLayout.setVisibility(View.VISIBLE);
        mobileLayout.setVisibility(View.GONE);
        // The selected tab gets the rounded white background and accent text; the other tab loses
        // its background and turns white.
        emailTab.setBackgroundResource(R.drawable.white_with_radius);
        mobileTab.setBackground(null);
        emailTab.setTextColor(getResources().getColor(R.color.colorAccent));
        mobileTab.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Same as showEmailTab with the roles of the two tabs swapped and its own timestamp.
     */
    public void showMobileTab() {
        if (SystemClock.elapsedRealtime() - lastMobileTabTime < 2000L) {
            return;  // Ignore the click event if it happens within the debounce interval
        }
        lastMobileTabTime = SystemClock.elapsedRealtime();
        emailLayout.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.VISIBLE);
        mobileTab.setBackgroundResource(R.drawable.white_with_radius);
        emailTab.setBackground(null);
        mobileTab.setTextColor(getResources().getColor(R.color.colorAccent));
        emailTab.setTextColor(getResources().getColor(R.color.white));
    }

}
