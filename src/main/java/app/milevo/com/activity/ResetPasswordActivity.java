/*
 * Completes a forgotten-password reset: the user supplies the OTP, a new password and its
 * confirmation, which are validated and posted to changeForgotPassword. Tapping the right-hand
 * icon of either password field toggles whether its text is visible. On a success status the
 * screen shows the server message, finishes the ForgotPasswordActivity instance registered earlier
 * and then finishes itself. Offline or 500/502 responses offer a retry dialog that routes back
 * through onIndexSelected with index 1.
 */
package app.milevo.com.activity;

import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.SimpleResponse;
import com.afollestad.materialdialogs.MaterialDialog;
import app.milevo.com.R;
import app.milevo.com.custom.OtpView.OtpView;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.StringUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppBaseActivity implements IndexListener {
    OtpView otpView;
    EditText newPasswordInput, confirmPasswordInput;
    Button submitButton;

    /**
     * Visibility state for each field, flipped by the touch listeners; both start hidden and have
     * to stay in step with the icon each field shows.
     */
    boolean newPasswordVisible = false, confirmPasswordVisible = false;
    private void setupPasswordToggles() {
        newPasswordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                    // right icon; a tap counts only when its x lies within that icon's width of
                    // the field's right edge.
                    final int DRAWABLE_RIGHT = 2;
                    if (event.getRawX() >= (newPasswordInput.getRight() - newPasswordInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Visible mode uses TYPE_TEXT_VARIATION_VISIBLE_PASSWORD with the hide
                        // icon; hidden mode restores text plus the password variation with the
                        // show icon.
                        if (!newPasswordVisible) {
                            newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            newPasswordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_pass, 0);
                            newPasswordVisible = true;
                        } else {
                            newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            newPasswordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_pass, 0);
                            newPasswordVisible = false;
                        }
                        // Changing the input type can move the cursor, so it is put back at the
                        // end of the text.
                        newPasswordInput.setSelection(newPasswordInput.length());
                    }
                }
                // Returning false leaves the touch to the EditText as well, so focus and cursor
                // placement still happen.
                return false;
            }
        });

        // The same toggle for the confirmation field, driven by its own flag.
        confirmPasswordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int DRAWABLE_RIGHT = 2;
                    if (event.getRawX() >= (confirmPasswordInput.getRight() - confirmPasswordInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (!confirmPasswordVisible) {
                            confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_pass, 0);
                            confirmPasswordVisible = true;
                        } else {
                            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            confirmPasswordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_pass, 0);
                            confirmPasswordVisible = false;
                        }
                        confirmPasswordInput.setSelection(confirmPasswordInput.length());
                    }
                }
                return false;
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with its message: OTP present, new
     * password present and longer than 5 characters, confirmation present and longer than 5, then
     * both equal after trimming. For example, "abc12" (5) fails the length check and "abc123"
     * passes.
     */
    private boolean validateInputs() {

        if (!StringUtils.isUsable(otpView.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_otp));
            return false;
        } else if (!StringUtils.isUsable(newPasswordInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_new_password));
            return false;
        } else if (!(newPasswordInput.getText().toString().trim().length() > 5)) {
            utilHelper.showMessage(getString(R.string.min_pass_validation));
            return false;
        } else if (!StringUtils.isUsable(confirmPasswordInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_new_confirm_pass));
            return false;
        } else if (!(confirmPasswordInput.getText().toString().trim().length() > 5)) {
            utilHelper.showMessage(getString(R.string.min_confirm_pass_validation));
            return false;
        } else if (!(confirmPasswordInput.getText().toString().trim().equals(newPasswordInput.getText().toString().trim()))) {
            utilHelper.showMessage(getString(R.string.new_pass_not_match));
            return false;
        }
        return true;
    }

    @Override
    public void onIndexSelected(int position) {
        // Only index 1, the index given to every NoInternetDialog on this screen, triggers a
        // retry.
        if (position == 1) {
            resetPassword();
        }
    }

    public void resetPassword() {

        if (AppUtils.isNetworkAvailable(this)) {
            if (validateInputs()) {
                utilHelper.show(this);

                Map<String, String> map = new HashMap<>();
                map.put("otp", otpView.getText().toString().trim());
                map.put("new_password", newPasswordInput.getText().toString().trim());
                map.put("confirm_newpassword", confirmPasswordInput.getText().toString().trim());
                // Only the parameter names are logged, not the OTP or the passwords.
                Log.d("SAVEFORGOT PARAM", map.keySet().toString());
                ApiClient.getApiService().changeForgotPassword(map).enqueue(new Callback<SimpleResponse>() {

                    @Override
                    public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                        utilHelper.dismiss();
                        // 500 and 502 offer a retry; 401 clears customManager and returns to
                        // login; any other code apart from 200 only dismisses and shows nothing.
                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(ResetPasswordActivity.this, ResetPasswordActivity.this, 1).show(getSupportFragmentManager(), "");
                        } else if (response.code() == 401) {
                            customManager.clear();
                            openLoginScreen();
                        } else if (response.code() == 200) {

                            // A 200 response with a non-success status shows the server message
                            // and keeps the user on this screen.
                            if (!response.body().getStatus().equalsIgnoreCase("success")) {

                                MaterialDialog.Builder builder = new MaterialDialog.Builder(ResetPasswordActivity.this);
                                builder.title(R.string.app_name);
                                builder.content(response.body().getMessage());
                                builder.positiveText("OK");
                                builder.show();

                            } else {

                                utilHelper.showSuccessMessage(response.body().getMessage().toString());
                                // Finishes the ForgotPasswordActivity stored by its
                                // registerCurrentActivity; if that was never called,
                                // currentActivity is null, this call throws and this screen is not
                                // finished.
                                ForgotPasswordActivity.closeActivity();
                                ResetPasswordActivity.this.finish();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse> call, Throwable throwable) {
                        // Network or conversion failures show the throwable's message in a dialog;
                        // nothing is retried automatically.
                        Log.d("SAVEFORGOT", " Failure: " + throwable.getLocalizedMessage());
                        utilHelper.dismiss();
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(ResetPasswordActivity.this);
                        builder.title(R.string.app_name);
                        builder.content(throwable.getLocalizedMessage());
                        builder.positiveText("OK");
                        builder.show();
                    }
                });

            }

        } else {
            NoInternetDialog builder = new NoInternetDialog(this, this, 1);
            builder.show(getSupportFragmentManager(), "");
        }

    }

    /**
     * Reruns the full reset, including the network check and validation.
     */
    public void retryReset() {

        resetPassword();
    }


    /**
     * Installs the password toggles and prefills the OTP from an "otp" string extra, the same key
     * ForgotPasswordActivity puts on its intent; when the extra is absent the field is left
     * untouched.
     */
    public void initViews() {
        setupPasswordToggles();
        if (getIntent().getStringExtra("otp") != null) {
            otpView.setText(getIntent().getStringExtra("otp"));
        }
    }


}
