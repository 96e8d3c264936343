/*
 * Runs the sign-up screen, which has two ways in. The first is a form: validateForm checks the
 * fields, and registerUser posts them to the register API. On success it saves the returned user
 * id and opens mobile verification with the returned OTP. The second is Google or Facebook
 * sign-in, whose result goes to socialLogin; on success it saves the user and opens the dashboard.
 * initViews must run before any click, because it builds the Google client and starts the
 * device-token fetch that both API calls read back from customManager.
 */
package app.milevo.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.milevo.com.R;
import app.milevo.com.custom.FingerPrintPrefs;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.StringUtils;

import butterknife.BindView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.hbb20.CountryCodePicker;
import com.afollestad.materialdialogs.MaterialDialog;

import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.service.detail.ServiceDetailResponse;
import app.model.service.option.ServiceOptionResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements IndexListener so that a dialog given index 1 or 3 can lead back into registerUser or
 * socialLogin through onIndexSelected.
 */
public class SignUpActivity extends AppBaseActivity implements IndexListener {

    @BindView(R.id.passwordField)
    EditText passwordField;
    @BindView(R.id.renterPasswordTxt)
    EditText confirmPasswordField;
    @BindView(R.id.mobileEditText)
    EditText mobileField;
    @BindView(R.id.emailEditText)
    EditText emailField;
    @BindView(R.id.userNameEdittext)
    EditText usernameField;
    @BindView(R.id.loginButton)
    TextView loginButton;
    @BindView(R.id.ccp)
    CountryCodePicker countryCodePicker;
    /**
     * Refreshed from the picker on every validateForm call; registerUser sends this value and also
     * forwards it to the verification screen.
     */
    String countryCode = "";
    private GoogleSignInClient googleSignInClient;
    @BindView(R.id.termsCheckBox)
    CheckBox termsCheckBox;
    @BindView(R.id.headerText)
    TextView signUpButton;
    @BindView(R.id.formLayout)
    LinearLayout formLayout;
    /**
     * Only read and written by debounceClick; onSignUpClick keeps its own timestamp in
     * lastSignUpClickTime.
     */
    private long lastLoginClickTime = 0;
    private long lastSignUpClickTime = 0;
    @BindView(R.id.termsText)
    TextView termsText;
    FingerPrintPrefs appSession;
    /**
     * Each flag tracks the current state of one field's eye icon and is flipped on every tap of
     * that icon.
     */
    boolean passwordVisible = false, confirmPasswordVisible = false;

    /**
     * Unpacks the Google sign-in result that onActivityResult receives for request code 9001.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {
            // getResult throws ApiException when sign-in failed or was cancelled; in that case
            // only the status code is logged and no API call is made.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Log.d("TAG", "handleSignInResult: " + account.getId());
            // The account id becomes social_id, and the display name becomes the username sent to
            // the server.
            socialLogin("google", account.getId(), account.getDisplayName(), account.getEmail());
            // Signs the Google client out right after handing the data on, so the next tap on the
            // Google button starts a fresh sign-in instead of reusing this account.
            googleSignInClient.signOut();
        } catch (ApiException e) {
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());

        }

    }


    /**
     * Makes the end (right) compound drawable of both password fields act as a show/hide toggle
     * that swaps the input type and the icon.
     */
    private void setupPasswordToggles() {
        passwordField.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release counts as a tap on the icon when its X coordinate is at or beyond the
                // field's right edge minus the drawable's width; a field 600 px wide with a 48 px
                // icon reacts from X 552 onward.
                if (event.getRawX() >= (passwordField.getRight() - passwordField
                        .getCompoundDrawables()[2].getBounds().width())) {
                    if (!passwordVisible) {
                        // Show password
                        passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_pass, 0);
                        passwordVisible = true;
                    } else {
                        // Hide password
                        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_pass, 0);
                        passwordVisible = false;
                    }
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    passwordField.setSelection(passwordField.length());
                }
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles focus and
            // cursor placement itself.
            return false;
        });

        confirmPasswordField.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (confirmPasswordField.getRight() - confirmPasswordField
                        .getCompoundDrawables()[2].getBounds().width())) {
                    if (!confirmPasswordVisible) {
                        // Show password
                        confirmPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        confirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_pass, 0);
                        confirmPasswordVisible = true;
                    } else {
                        // Hide password
                        confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        confirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_pass, 0);
                        confirmPasswordVisible = false;
                    }
                    confirmPasswordField.setSelection(confirmPasswordField.length());
                }
            }
            return false;
        });
    }

    /**
     * Builds the client with the default sign-in plus an email request, so account.getEmail() in
     * handleSignInResult has a value to pass on.
     */
    private void configureGoogleSignIn() {
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        GoogleSignInOptions gso = builder.build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }


    /**
     * Runs the checks in on-screen order and stops at the first failure, showing only that field's
     * message; it returns true only when every check passes.
     */
    private boolean validateForm() {
        // The picker's selected code, with the plus sign, is copied into the field here, so any
        // later call that sends countryCode uses the latest choice.
        countryCode = "" + countryCodePicker.getSelectedCountryCodeWithPlus();
        Log.d("TAG", "isValid: " + countryCode);

        if (!StringUtils.isUsable(usernameField.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_username));
            return false;
        }

        if (!StringUtils.isUsable(emailField.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_email));
            return false;
        }


        // Runs only once the email is non-empty, so the user sees "enter email" before "enter a
        // valid email".
        if (!AppUtils.isValidEmail(emailField.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_valid_email));
            return false;
        }


        if (!StringUtils.isUsable(countryCode)) {
            utilHelper.showMessage(getString(R.string.select_country_code));
            return false;
        }


        if (!StringUtils.isUsable(mobileField.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_mobile_number));
            return false;
        }

        // The trimmed number needs more than 8 characters: "12345678" is rejected and "123456789"
        // is accepted. The country code is kept separately and is not counted.
        if (!(mobileField.getText().toString().trim().length() > 8)) {
            utilHelper.showMessage(getString(R.string.enter_valid_contact));
            return false;
        }


        if (!StringUtils.isUsable(passwordField.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_password));
            return false;
        }

        // The password needs at least 6 characters after trimming, so "abc12" fails and "abc123"
        // passes.
        if (!(passwordField.getText().toString().trim().length() > 5)) {
            utilHelper.showMessage(getString(R.string.min_pass_validation));
            return false;
        }

        if (!StringUtils.isUsable(confirmPasswordField.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_confirm_pass));
            return false;
        }

        // The length of the confirmation is checked before it is compared, so a short confirmation
        // gets the length message and never the mismatch message.
        if (!(confirmPasswordField.getText().toString().trim().length() > 5)) {
            utilHelper.showMessage(getString(R.string.min_confirm_pass_validation));
            return false;
        } else if (!confirmPasswordField.getText().toString().trim().equals(passwordField.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.pass_not_match));
            return false;
        }

        // The terms checkbox is checked last, so it is only reported once every text field is
        // valid.
        if (!termsCheckBox.isChecked()) {
            utilHelper.showMessage(getString(R.string.accept_terms_conditions));
            return false;
        }

        return true;
    }

    /**
     * Replays a request by the index that was given to NoInternetDialog: 1 repeats registerUser
     * and 3 repeats socialLogin. Any other index does nothing.
     */
    @Override
    public void onIndexSelected(int index) {
        switch (index) {
            case 1:
                registerUser();
                break;

            // Uses the values socialLogin stored on its last call, so a retry sends the same
            // provider data without asking the user to sign in again.
            case 3:
                socialLogin(socialLoginType, socialId, socialUsername, socialEmail);
                break;

        }
    }

    /**
     * Written at the start of every socialLogin call so that onIndexSelected can repeat the
     * request. All four start as empty strings until the first social sign-in.
     */
    String socialLoginType = "", socialEmail = "", socialId = "", socialUsername = "";

    /**
     * Called from both the Google and Facebook paths with a provider name ("google" or
     * "facebook"). It posts the social login and, when the status is success, saves the user and
     * opens the dashboard.
     */
    public void socialLogin(String loginType, String id, String username, String email) {
        socialId = id;
        socialEmail = email;
        socialUsername = username;
        socialLoginType = loginType;

        // The parameters are stored above before this network check, so a retry through the
        // offline dialog still has them.
        if (AppUtils.isNetworkAvailable(this)) {

            utilHelper.show(this);

            Map<String, String> map = new HashMap<>();
            map.put("social_id", id);
            map.put("username", username);
            map.put("email", email);
            // Reads the token that fetchFcmToken stored. If that fetch has not finished or has
            // failed, an empty string is sent.
            map.put("device_token", customManager.getString("app.milevo.comdevicetoken", ""));
            map.put("device_type", "Android");
            map.put("login_type", loginType);
            // The location comes from static fields on LoginActivity and is turned into text by
            // concatenation, so the server receives whatever values those fields hold at this
            // moment.
            map.put("latitude", "" + LoginActivity.latitude);
            map.put("longitude", "" + LoginActivity.longitude);
            map.put("user_type", "customer");
            Log.d("LOGINSOCIAL PARAM", map.toString());

            // The request runs asynchronously; both callbacks dismiss the progress view that
            // utilHelper.show opened above before they show anything else.
            ApiClient.getApiService().socialLogin(map).enqueue(new Callback<ServiceDetailResponse>() {
                @Override
                public void onFailure(final Call<ServiceDetailResponse> call, final Throwable t1) {
                    Log.d("LOGINSOCIAL", " Failure: " + t1.getLocalizedMessage());
                    utilHelper.dismiss();
                    MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(SignUpActivity.this);
                    alertDialogBuilder.title(R.string.app_name);
                    alertDialogBuilder.content(t1.getLocalizedMessage());
                    alertDialogBuilder.positiveText("OK");
                    alertDialogBuilder.show();
                }

                @Override
                public void onResponse(final Call<ServiceDetailResponse> call, final Response<ServiceDetailResponse> response) {
                    utilHelper.dismiss();
                    // Server errors 500 and 502 open the same retry dialog as having no network,
                    // with index 3. Codes other than 200, 401, 500 and 502 only dismiss the
                    // progress view.
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(SignUpActivity.this, SignUpActivity.this, 3).show(getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        // A 200 response can still report failure in its status field; in that
                        // case the server's message is shown in a dialog and the user stays on
                        // this screen.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // The user is saved before the dashboard starts, and finish() removes
                            // this screen from the back stack.
                            response.body().getData().saveUser();
                            startActivity(new Intent(SignUpActivity.this, DashboardActivity_.class));
                            finish();
                        } else {
                            MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(SignUpActivity.this);
                            alertDialogBuilder.title(R.string.app_name);
                            alertDialogBuilder.content(response.body().getMessage());
                            alertDialogBuilder.positiveText("OK");
                            alertDialogBuilder.show();
                        }
                    }
                }
            });
        } else {
            new NoInternetDialog(SignUpActivity.this, SignUpActivity.this, 3).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Run by AndroidAnnotations once the views exist, and this is the only method that sets
     * appSession and googleSignInClient.
     */
    @AfterViews
    public void initViews() {
        appSession = FingerPrintPrefs.getInstance();
        fetchFcmToken();
        configureGoogleSignIn();
        termsText.setSelected(true);

        // Starts with the picker's default code; validateForm replaces it with the selected code
        // before any registration is sent.
        countryCode = countryCodePicker.getDefaultCountryCodeWithPlus();

        // Set up password toggles
        setupPasswordToggles();
        countryCodePicker.setAutoDetectedCountry(true);
    }


    /**
     * Records a click time only when 2000 ms have passed since the last recorded one; it returns
     * nothing, so callers cannot tell whether a click was accepted.
     */
    public void debounceClick() {
        if ((SystemClock.elapsedRealtime() - lastLoginClickTime) < 2000)
            return;
        else
            lastLoginClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * The button is disabled so that repeated taps do not start several login screens before this
     * one finishes; onResume turns it back on.
     */
    @Click(R.id.loginButton)
    public void onLoginClick() {
        loginButton.setEnabled(false);
        Intent i = new Intent(SignUpActivity.this, LoginWithEmailMobileActivity_.class);
        startActivity(i);
        finish();
    }

    @Click(R.id.signUpButton)
    public void onSignUpClick() {

        // Ignores any tap less than 2000 ms after the last accepted one. With accepted taps at 10
        // 000 ms, a tap at 11 500 is dropped and one at 12 100 is accepted, because only accepted
        // taps update the timestamp.
        if ((SystemClock.elapsedRealtime() - lastSignUpClickTime) < 2000)
            return;
        else
            lastSignUpClickTime = SystemClock.elapsedRealtime();

        // registerUser calls validateForm again, so a valid form is checked twice, although
        // messages only appear when a check fails.
        if (validateForm()) {
            registerUser();
        }


    }

    /**
     * Asks Firebase for the instance token and stores it under the same key that socialLogin and
     * registerUser read back.
     */
    public void fetchFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("TAG", "getInstanceId failed", task.getException());
                    return;
                }
                // Only reached when the task succeeded, and the requireNonNull call throws if the
                // result is missing.
                String token = Objects.requireNonNull(task.getResult()).getToken();
                customManager.putString("app.milevo.comdevicetoken", token);
                Log.d("TAG", token);
            }
        });
    }


    private CallbackManager facebookCallbackManager;
    private AccessToken facebookAccessToken;

    @Click(R.id.facebookButton)
    public void onFacebookClick() {
        loginWithFacebook();
    }

    @Click(R.id.googleButton)
    public void onGoogleClick() {

        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The request code 9001 is the one onActivityResult matches to send the result on to
        // handleSignInResult.
        startActivityForResult(signInIntent, 9001);
    }

    /**
     * Starts a new Facebook login on each call, asking for the public profile and email
     * permissions. On success it loads the profile with a Graph "me" request and passes it to
     * socialLogin.
     */
    public void loginWithFacebook() {
        // Logs out of any earlier Facebook session first, so every attempt asks for a fresh login.
        LoginManager.getInstance().logOut();
        // A new callback manager is created for each attempt; onActivityResult forwards Facebook
        // results to whichever manager was created last.
        facebookCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile", "email"}));
        // The callback is registered right after the login call; the result only arrives later
        // through onActivityResult, so the callback is already in place when it comes.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                Log.e("FACEBOOK", "LoginManager FacebookCallback onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("FACebook", "onError: " + error.getLocalizedMessage());

            }

            @Override
            public void onSuccess(LoginResult result) {
                Log.i("FACebook", "LoginManager Facebook Callback onSuccess");
                facebookAccessToken = result.getAccessToken();
                if (facebookAccessToken != null) {
                    GraphRequest request = GraphRequest.newMeRequest(facebookAccessToken, new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            // A missing JSON body means the profile request failed; nothing is
                            // sent to the server in that case.
                            if (response.getJSONObject() == null) {
                                Log.d("FACebook", "onCompleted: the profile request failed");
                                return;
                            }
                            Log.d("FACebook", "onCompleted:.............. " + response.getJSONObject().toString());
                            String pp = "https://graph.facebook.com/" + response.getJSONObject().optString("id") + "/picture?type=large";

                            Log.d("FACebook", "onCompleted: " + pp);
                            // optString returns an empty string when a field is absent, so a user
                            // who did not share an email is sent with email "". The first name is
                            // used as the username.
                            socialLogin("facebook", response.getJSONObject().optString("id"), response.getJSONObject().optString("first_name"),
                                    response.getJSONObject().optString("email"));
                            // Logs out again once the data has been handed on, so no Facebook
                            // session is kept by this screen.
                            LoginManager.getInstance().logOut();
                        }
                    });
                    Bundle bundle = new Bundle();
                    // Lists the profile fields the Graph request should return; only id,
                    // first_name and email are read in the callback above.
                    bundle.putString("fields", "id,first_name,last_name,name,email");
                    request.setParameters(bundle);
                    request.executeAsync();
                }

            }
        });
    }


    /**
     * Posts the registration form. On success it stores the returned user id and opens mobile
     * verification with the mobile number, country code and OTP. When the device is offline, it
     * shows the retry dialog with index 1 instead.
     */
    public void registerUser() {
        if (AppUtils.isNetworkAvailable(this)) {
            // The form is validated here as well, so a retry through onIndexSelected is also
            // checked before anything is sent.
            if (validateForm()) {
                utilHelper.show(this);

                Map<String, String> params = new HashMap<>();
                params.put("username", "" + usernameField.getText().toString().trim());
                params.put("email", "" + emailField.getText().toString().trim());
                params.put("contact_no", "" + mobileField.getText().toString().trim());
                params.put("country_code", "" + countryCode);
                params.put("password", "" + passwordField.getText().toString().trim());
                params.put("device_token", customManager.getString("app.milevo.comdevicetoken", ""));
                params.put("device_type", "Android");
                params.put("user_type", "customer");
                params.put("latitude", "" + LoginActivity.latitude);
                params.put("longitude", "" + LoginActivity.longitude);
                // The password is masked before the parameters are logged
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.put("password", "***");
                Log.d("REGISTER PARAM", loggedParams.toString());
                ApiClient.getApiService().register(params).enqueue(new Callback<ServiceOptionResponse>() {
                    @Override
                    public void onFailure(final Call<ServiceOptionResponse> call, final Throwable t1) {
                        Log.d("REGISTER", " Failure: " + t1.getLocalizedMessage());

                        utilHelper.dismiss();
                        MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(SignUpActivity.this);
                        alertDialogBuilder.title(R.string.app_name);
                        alertDialogBuilder.content(t1.getLocalizedMessage());
                        alertDialogBuilder.positiveText("OK");
                        alertDialogBuilder.show();
                    }

                    @Override
                    public void onResponse(final Call<ServiceOptionResponse> call, final Response<ServiceOptionResponse> response) {
                        utilHelper.dismiss();
                        // Server errors 500 and 502 open the retry dialog with index 1, which
                        // onIndexSelected maps back to registerUser.
                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(SignUpActivity.this, SignUpActivity.this, 1).show(getSupportFragmentManager(), "");
                        } else if (response.code() == 401) {
                            customManager.clear();
                            openLoginScreen();
                        } else if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                response.body().getData().getAccessToken();
                                // The user id is saved before the verification screen starts, and
                                // finish() then removes this screen.
                                customManager.putString("app.milevo.comuserID", response.body().getData().getUserId());
                                Intent intent = new Intent(SignUpActivity.this, MobileVerificationActivity_.class);
                                intent.putExtra("from", "signup");
                                intent.putExtra("mobile", mobileField.getText().toString().trim());
                                intent.putExtra("countrycode", countryCode);
                                // The verification screen receives the OTP taken from the
                                // response, together with the "signup" origin marker.
                                intent.putExtra("otp", response.body().getData().getOtp());
                                startActivity(intent);
                                finish();
                            } else {
                                MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(SignUpActivity.this);
                                alertDialogBuilder.title(R.string.app_name);
                                alertDialogBuilder.content(response.body().getMessage());
                                alertDialogBuilder.positiveText("OK");
                                alertDialogBuilder.show();
                            }
                        }
                    }
                });
            }
        } else {
            new NoInternetDialog(SignUpActivity.this, SignUpActivity.this, 1).show(getSupportFragmentManager(), "");
        }

    }

    /**
     * Sends each activity result to whichever sign-in flow started it; the Facebook check and the
     * Google check are tested one after the other.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a Facebook request code reaches the callback manager, which then triggers the
        // FacebookCallback registered in loginWithFacebook.
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Google's result is matched by the same fixed code that onGoogleClick started the sign-in
        // with.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This undoes the disable done in onLoginClick when the user comes back to this
        // screen.
        loginButton.setEnabled(true);
    }
}
