/*
 * Verifies a one-time code that the user types or that arrives pre-filled in the launching intent.
 * loadIntentData stores the device push token, reads the "from" extra and starts a 60-second
 * countdown, except for the login and edtUpdateNumber flows; updateTimerText and markExpired set
 * the countdown text and the expired flag. onVerifyClicked refuses to send once expired is true,
 * and submitOtp posts the code together with the stored user id, then stops the timer and opens
 * login on success.
 */
package app.milevo.com.activity;

import android.util.Log;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.custom.OtpView.OtpView;
import app.milevo.com.utills.ActivityTimer;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.StringUtils;
import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.ApiResponse;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpActivity extends AppBaseActivity implements IndexListener {

    OtpView otpView;

    TextView continueButton;

    TextView timerText;

    String fromScreen = "";

    /**
     * Gates onVerifyClicked; startTimer clears it, and updateTimerText, markExpired and setExpired
     * set it.
     */
    public boolean expired = false;

    ActivityTimer otpTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Goes through setExpired so the timer is cancelled when the screen is destroyed.
        setExpired();
    }

    /**
     * Unlike markExpired, this also cancels the timer; the null check covers an activity destroyed
     * before a timer was built.
     */
    private void setExpired() {
        if (this.otpTimer != null) {
            this.otpTimer.cancel();
        }
        expired = true;
        timerText.setText(getString(R.string.expired));
    }

    /**
     * Index 1 is the one this class passes to NoInternetDialog, so it leads back to submitOtp;
     * this path does not go through onVerifyClicked's expiry check.
     */
    @Override
    public void onIndexSelected(int position) {
        if (position == 1) {
            submitOtp();
        }
    }

    /**
     * On failure it shows enter_otp and returns false, so submitOtp sends nothing.
     */
    private boolean isOtpValid() {
        String code = otpView.getText().toString().trim();
        if (!StringUtils.isUsable(code)) {
            utilHelper.showMessage(getString(R.string.enter_otp));
            return false;
        } else {
            return true;
        }
    }

    /**
     * millis is in milliseconds, cut down to whole seconds: 45000 gives "00:00:45" and 5000 gives
     * "00:00:05". Anything under 1000 becomes 0 and marks the code expired.
     */
    public void updateTimerText(long millis) {

        String time = "00:00:";

        long secs = millis / 1000;
        time = time + (String.format("%02d", secs));
        if (secs == 0) {
            time = getString(R.string.expired);
            expired = true;
        }
        timerText.setText(time);
    }

    /**
     * Sets expired back to false and replaces otpTimer with a new one that runs 60 000 ms in steps
     * of 1 000 ms.
     */
    private void startTimer() {
        expired = false;
        otpTimer = new ActivityTimer(60 * 1000, 1000);
        otpTimer.setListener(this);
        otpTimer.start();
    }

    public void onVerifyClicked() {
        if (!expired) {
            submitOtp();
        } else {
            utilHelper.showMessage("Otp is expired.");
        }
    }

    /**
     * The network check comes before the code check, so an offline tap shows the no-network dialog
     * even when the code is empty. The user id goes as its own argument, apart from the otp map.
     */
    public void submitOtp() {

        if (AppUtils.isNetworkAvailable(this)) {
            if (isOtpValid()) {

                utilHelper.show(OtpActivity.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("otp", otpView.getText().toString().trim());

                String user_id = customManager.getString("app.milevo.comuserID", "");
                ApiClient.getApiService()
                        .verifyOtp(params, user_id)
                        .enqueue(new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                                // Dismissed first, so every branch below leaves the spinner
                                // hidden; codes other than 500, 502, 401 and 200 do nothing
                                // further.
                                utilHelper.dismiss();
                                if (response.code() == 500 || response.code() == 502) {
                                    new NoInternetDialog(OtpActivity.this, OtpActivity.this, 1).show(getSupportFragmentManager(), "");
                                } else if (response.code() == 401) {
                                    customManager.clear();
                                    openLoginScreen();
                                } else if (response.code() == 200) {
                                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                                        // Stops the countdown and marks the code expired before
                                        // the login screen opens, so onVerifyClicked will not send
                                        // it again.
                                        setExpired();
                                        response.body().getData().getUserId();
                                        openLoginScreen();
                                    } else {
                                        MaterialDialog.Builder builder =
                                                new MaterialDialog.Builder(OtpActivity.this);
                                        builder.title(R.string.app_name);
                                        builder.content(response.body().getMessage());
                                        builder.positiveText("OK");
                                        builder.show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                                Log.d("REGISTER", " Failure: " + t.getLocalizedMessage());
                                utilHelper.dismiss();
                                // A network failure shows the exception message in a dialog titled
                                // with the app name.
                                MaterialDialog.Builder builder =
                                        new MaterialDialog.Builder(OtpActivity.this);
                                builder.title(R.string.app_name);
                                builder.content(t.getLocalizedMessage());
                                builder.positiveText("OK");
                                builder.show();
                            }
                        });


            }
        } else {
            new NoInternetDialog(this, this, 1).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * The timer built here is only a holder. For every other flow startTimer replaces it with a
     * running one; for login and edtUpdateNumber it is never started, so expired stays false and
     * verification has no time limit.
     */
    public void loadIntentData() {

        registerDeviceToken();
        // the number extras are read but not kept
        getIntent().getStringExtra("mobile");
        getIntent().getStringExtra("countrycode");
        fromScreen = getIntent().getStringExtra("from");

        this.otpTimer = new ActivityTimer(60 * 1000, 1000);
        otpTimer.setListener(this);

        if (!fromScreen.equalsIgnoreCase("login") && !fromScreen.equalsIgnoreCase("edtUpdateNumber")) {
            startTimer();
        }
        // When an otp extra is present, it pre-fills the view.
        if (getIntent().getStringExtra("otp") != null) {
            otpView.setText(getIntent().getStringExtra("otp"));
        }
    }

    /**
     * Fetches the token asynchronously; only a successful task stores it under the devicetoken
     * key, and a failed one is logged with nothing stored.
     */
    public void registerDeviceToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("TAG", "getInstanceId failed", task.getException());
                    return;
                }
                String token = Objects.requireNonNull(task.getResult()).getToken();
                customManager.putString("app.milevo.comdevicetoken", token);
            }
        });
    }

    /**
     * Sets the same state as setExpired but leaves the timer running.
     */
    public void markExpired() {
        expired = true;
        timerText.setText(getString(R.string.expired));
    }

}
