/*
 * Drives the customer sign-in screen. It validates email or mobile credentials, or takes an
 * identity from Google Sign-In or Facebook Login, and posts it with the device push token and the
 * last known coordinates to the login endpoints through ApiClient. A successful reply saves the
 * returned user data and opens the dashboard; server errors open a NoInternetDialog that calls
 * back onIndexSelected with 1, 2 or 3 to repeat the email, mobile or social attempt. Location
 * comes from a GoogleApiClient built in initialize: once it connects, startLocationUpdates creates
 * the LocationRequest and checks settings, then updateLocation and onLocationChanged write the
 * static latitude and longitude that every login request reads.
 */
package app.milevo.com.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import app.api.service.ApiClient;
import app.milevo.com.dialog.NoInternetDialog;
import app.listener.IndexListener;
import app.model.service.detail.ServiceDetailResponse;
import app.milevo.com.R;
import app.milevo.com.custom.FingerPrintPrefs;
import app.milevo.com.utills.AppUtils;
import app.milevo.com.utills.StringUtils;
import lib.activity.style.core.ActivityStyler;
import com.afollestad.materialdialogs.MaterialDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the IndexListener for its own NoInternetDialogs and as the GoogleApiClient and location
 * listener, so retry, connection, settings and location callbacks all land on this instance.
 */
public class LoginActivity extends AppBaseActivity implements IndexListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener {
    /**
     * The view fields are read directly by the handlers below and must be bound before initialize
     * and onResume use them; emailInput and mobileInput share passwordInput, and only one of the
     * two is visible at a time.
     */
    TextView emailTab;

    TextView mobileTab;

    EditText emailInput;

    EditText mobileInput;

    EditText passwordInput;

    TextView signUpButton;

    TextView loginButton;

    TextView forgotPasswordText;

    ImageView facebookIcon;

    ImageView googleIcon;

    LinearLayout signUpLayout;

    private GoogleSignInClient googleSignInClient;

    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to route
     * the result to handleGoogleSignIn.
     */
    private static final int RC_SIGN_IN = 9001;


    /**
     * Receives the mode and credentials of a successful email or mobile login; only those two
     * success branches write to it.
     */
    FingerPrintPrefs sessionManager;
    /**
     * Tracks whether passwordInput currently shows plain text; only the end-drawable tap handler
     * flips it.
     */
    boolean passwordVisible = false;
    /**
     * Created anew in each loginWithFacebook call; onActivityResult forwards Facebook request
     * codes to it.
     */
    private CallbackManager callbackManager;
    private AccessToken facebookAccessToken;
    ProgressDialog progressDialog;
    /**
     * Elapsed-realtime stamps of the last accepted tap on each control, used to ignore repeats
     * within 2000 ms; starting at 0 lets the first tap through once the device has been up for
     * more than two seconds.
     */
    private long lastEmailClickTime = 0;
    private long lastMobileClickTime = 0;

    private long lastForgotClickTime = 0;
    private GoogleApiClient googleApiClient;
    /**
     * Static, so the coordinates are shared across instances; they stay 0.0 until a location
     * arrives, and every login request sends them as text, so 12.5 becomes "12.5".
     */
    public static double latitude;
    public static double longitude;

    /**
     * Set by startLocationUpdates; updateLocation passes it to requestLocationUpdates, so it has
     * to exist first, which onConnected ensures by the order of its calls.
     */
    LocationRequest locationRequest;
    Location lastLocation;
    /**
     * Arguments of the latest social attempt, kept so onIndexSelected(3) can resend the same
     * request after a server error.
     */
    String loginType = "", loginEmail = "", socialId = "", loginUsername = "";


    /**
     * Unwraps the sign-in result; getResult throws ApiException when sign-in did not succeed, and
     * that case is only logged with its status code.
     */
    private void handleGoogleSignIn(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // The account id, display name and email become the social_id, username and email
            // fields; they are copied into the request before signOut runs.
            loginWithSocial("google",account.getId(),account.getDisplayName(),account.getEmail());
            googleSignInClient.signOut();
        } catch (ApiException e) {
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Turns the right-hand compound drawable of the password field into a show/hide toggle.
     */
    private void setupPasswordToggle() {
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable; a release whose x
                    // lies within that drawable's width of the field's right edge counts as a tap
                    // on the icon, so with a 48-pixel icon and a right edge at 1000, x from 952
                    // upward toggles.
                    if (event.getRawX() >= (passwordInput.getRight() - passwordInput.getCompoundDrawables()[2].getBounds().width())) {
                        if (passwordVisible) {
                            // Hide password
                            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_pass, 0);
                            passwordVisible = false;
                        } else {
                            // Show password
                            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide_pass, 0);
                            passwordVisible = true;
                        }
                        passwordInput.setSelection(passwordInput.length()); // move the cursor to the end
                    }
                }
                // Returning false leaves the event to the EditText, so ordinary focus and cursor
                // placement still happen.
                return false;
            }
        });

    }

    /**
     * Builds the Google client with the default sign-in scope plus email, so account.getEmail() in
     * handleGoogleSignIn has a value to send.
     */
    private void configureGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Checks run in order and stop at the first failure, each showing one message: empty email,
     * badly formed email, then empty password; every value is trimmed before it is checked.
     */
    private boolean validateEmailLogin() {
        if (!StringUtils.isUsable(emailInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_email));
            return false;
        } else if (!AppUtils.isValidEmail(emailInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_valid_email));
            return false;
        } else if (!StringUtils.isUsable(passwordInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_password));
            return false;
        }
        return true;
    }

    private boolean validateMobileLogin() {
        if (!StringUtils.isUsable(mobileInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_mobile_number));
            return false;
        } else if (!(mobileInput.getText().toString().trim().length() > 8)) {
            utilHelper.showMessage(getString(R.string.enter_valid_contact));
            return false;
        } else if (!StringUtils.isUsable(passwordInput.getText().toString().trim())) {
            utilHelper.showMessage(getString(R.string.enter_password));
            return false;
        }
        return true;
    }

    /**
     * Retry hook for NoInternetDialog: the id given when the dialog was created picks the flow, 1
     * for email, 2 for mobile, 3 for social with the saved arguments; any other id does nothing.
     */
    @Override
    public void onIndexSelected(int id) {
        if (id == 1) {
            loginWithEmail();
        } else if (id == 2) {
            loginWithMobile();
        } else if (id == 3) {
            loginWithSocial(loginType, socialId, loginUsername, loginEmail);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Reports a Play services connection failure and closes progressDialog if it is showing.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, getResources().getString(R.string.google_play_service_error), Toast.LENGTH_SHORT).show();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * Stores its arguments first so a retry through onIndexSelected(3) can repeat them, then posts
     * a social login; without network it shows the dialog straight away with id 3.
     */
    public void loginWithSocial(String loginType, String social_id, String username, String email) {
        this.socialId = social_id;
        this.loginEmail = email;
        this.loginUsername = username;
        this.loginType = loginType;
        if (AppUtils.isNetworkAvailable(this)) {
            utilHelper.show(this);
            Map<String, String> params = new HashMap<>();
            params.put("social_id", social_id);
            params.put("username", username);
            params.put("email", email);
            // Reads the push token that fetchFcmToken stored; if that task has not finished yet,
            // an empty string is sent.
            params.put("device_token", customManager.getString("app.milevo.comdevicetoken", ""));
            params.put("device_type", "Android");
            params.put("login_type", loginType);
            params.put("latitude", "" + latitude);
            params.put("longitude", "" + longitude);
            params.put("user_type", "customer");
            Log.d("LOGINSOCIAL PARAM", params.toString());

            ApiClient.getApiService().socialLogin(params).enqueue(new Callback<ServiceDetailResponse>() {
                @Override
                public void onResponse(Call<ServiceDetailResponse> call, Response<ServiceDetailResponse> response) {
                    utilHelper.dismiss();
                    // 500 and 502 offer a retry with id 3; 401 clears customManager and returns to
                    // the login screen; 200 is judged by the body status, compared
                    // case-insensitively with "success". Any other code only dismisses the
                    // progress shown above.
                    if (response.code() == 500 || response.code() == 502) {
                        new NoInternetDialog(LoginActivity.this, LoginActivity.this, 3).show(LoginActivity.this.getSupportFragmentManager(), "");
                    } else if (response.code() == 401) {
                        customManager.clear();
                        openLoginScreen();
                    } else if (response.code() == 200) {
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // Social success saves through saveUser and, unlike the credential
                            // flows, writes nothing to sessionManager.
                            response.body().getData().saveUser();
                            openDashboard();
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(LoginActivity.this);
                            builder.title(R.string.app_name);
                            builder.content(response.body().getMessage());
                            builder.positiveText("OK");
                            builder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ServiceDetailResponse> call, Throwable t) {
                    Log.d("LOGINSOCIAL", " Failure: " + t.getLocalizedMessage());
                    utilHelper.dismiss();
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(LoginActivity.this);
                    builder.title(R.string.app_name);
                    builder.content(t.getLocalizedMessage());
                    builder.positiveText("OK");
                    builder.show();
                }
            });
        } else {
            new NoInternetDialog(this, this, 3).show(this.getSupportFragmentManager(), "");
        }
    }

    /**
     * Network is checked before validation, so with no connection the retry dialog appears even
     * for empty fields; id 1 routes a retry back here, which re-reads the current field contents.
     */
    public void loginWithEmail() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (validateEmailLogin()) {
                utilHelper.show(this);
                Map<String, String> params = new HashMap<>();
                params.put("email", emailInput.getText().toString().trim());
                params.put("password", passwordInput.getText().toString().trim());
                // The shared login endpoint takes both identifiers; contact_no is left blank and
                // login_type says which one to use.
                params.put("contact_no", "");
                params.put("device_token", customManager.getString("app.milevo.comdevicetoken", ""));
                params.put("device_type", "Android");
                params.put("login_type", "email");
                params.put("latitude", "" + latitude);
                params.put("longitude", "" + longitude);
                params.put("user_type", "customer");

                Log.d("LOGINEMAIL PARAM", params.keySet().toString());

                ApiClient.getApiService().login(params).enqueue(new Callback<ServiceDetailResponse>() {
                    @Override
                    public void onResponse(Call<ServiceDetailResponse> call, Response<ServiceDetailResponse> response) {
                        utilHelper.dismiss();
                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(LoginActivity.this, LoginActivity.this, 1).show(LoginActivity.this.getSupportFragmentManager(), "");
                        } else if (response.code() == 401) {
                            customManager.clear();
                            openLoginScreen();
                        } else if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                // Records the mode and the trimmed email and password that
                                // succeeded, blanking the contact number, before saveLogin stores
                                // the response data and the dashboard opens.
                                sessionManager.putString("app.milevo.comfingerprint_login_type", "email");
                                sessionManager.putString("app.milevo.comfingerprint_login_email", emailInput.getText().toString().trim());
                                sessionManager.putString("app.milevo.comfingerprint_login_password", passwordInput.getText().toString().trim());
                                sessionManager.putString("app.milevo.comfingerprint_login_contact_no", "");
                                response.body().getData().saveLogin();
                                openDashboard();
                            } else {
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(LoginActivity.this);
                                builder.title(R.string.app_name);
                                builder.content(response.body().getMessage());
                                builder.positiveText("OK");
                                builder.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceDetailResponse> call, Throwable t) {
                        Log.d("LOGINEMAIL", " Failure: " + t.getLocalizedMessage());
                        utilHelper.dismiss();
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(LoginActivity.this);
                        builder.title(R.string.app_name);
                        builder.content(t.getLocalizedMessage());
                        builder.positiveText("OK");
                        builder.show();
                    }
                });
            }
        } else {
            new NoInternetDialog(this, this, 1).show(this.getSupportFragmentManager(), "");
        }
    }

    /**
     * Runs when googleApiClient connects. startLocationUpdates must come first because it creates
     * locationRequest, which updateLocation hands to requestLocationUpdates when no cached
     * location exists.
     */
    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
        updateLocation();
    }

    /**
     * Counterpart of loginWithEmail for phone logins, with retry id 2; here email is blank and
     * login_type is contact_no.
     */
    public void loginWithMobile() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (validateMobileLogin()) {
                utilHelper.show(this);
                Map<String, String> params = new HashMap<>();
                params.put("email", "");
                params.put("password", passwordInput.getText().toString());
                params.put("contact_no", mobileInput.getText().toString());
                params.put("device_token", customManager.getString("app.milevo.comdevicetoken", ""));
                params.put("device_type", "Android");
                params.put("login_type", "contact_no");
                params.put("latitude", "" + latitude);
                params.put("longitude", "" + longitude);
                params.put("user_type", "customer");

                Log.d("LOGINMOBILE PARAM", params.keySet().toString());

                ApiClient.getApiService().login(params).enqueue(new Callback<ServiceDetailResponse>() {
                    @Override
                    public void onResponse(Call<ServiceDetailResponse> call, Response<ServiceDetailResponse> response) {
                        utilHelper.dismiss();
                        if (response.code() == 500 || response.code() == 502) {
                            new NoInternetDialog(LoginActivity.this, LoginActivity.this, 2).show(LoginActivity.this.getSupportFragmentManager(), "");
                        } else if (response.code() == 401) {
                            customManager.clear();
                            openLoginScreen();
                        } else if (response.code() == 200) {
                            if (response.body().getStatus().equalsIgnoreCase("success")) {
                                // Stores the mode, trimmed password and number, and blanks the
                                // email, so the stored entry describes only the mobile login.
                                sessionManager.putString("app.milevo.comfingerprint_login_type", "contact_no");
                                sessionManager.putString("app.milevo.comfingerprint_login_email", "");
                                sessionManager.putString("app.milevo.comfingerprint_login_password", passwordInput.getText().toString().trim());
                                sessionManager.putString("app.milevo.comfingerprint_login_contact_no", mobileInput.getText().toString().trim());
                                response.body().getData().saveLogin();
                                openDashboard();
                            } else {
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(LoginActivity.this);
                                builder.title(R.string.app_name);
                                builder.content(response.body().getMessage());
                                builder.positiveText("OK");
                                builder.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ServiceDetailResponse> call, Throwable t) {
                        Log.d("LOGINMOBILE", " Failure: " + t.getLocalizedMessage());
                        utilHelper.dismiss();
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(LoginActivity.this);
                        builder.title(R.string.app_name);
                        builder.content(t.getLocalizedMessage());
                        builder.positiveText("OK");
                        builder.show();
                    }
                });
            }
        } else {
            new NoInternetDialog(this, this, 2).show(this.getSupportFragmentManager(), "");
        }
    }

    /**
     * Dispatches on isEmailLogin, which the tab switch methods set; it starts true, so the email
     * flow runs until switchToMobileMode is accepted.
     */
    public void login() {
        if (isEmailLogin) {
            loginWithEmail();
        } else {
            loginWithMobile();
        }
    }

    /**
     * Needs either fine or coarse permission, otherwise it does nothing. It first takes the fused
     * provider's cached location; when there is none it connects the client if needed and
     * subscribes this activity, so the coordinates arrive later through onLocationChanged.
     */
    public void updateLocation() {

        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                Log.e("locations : ", latitude + "   " + longitude);
            } else {
                Log.i("Current Location", "No data for location found");
                if (!googleApiClient.isConnected())
                    googleApiClient.connect();
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            }
        }
    }

    /**
     * Asks Firebase for the instance token asynchronously and stores it under the key the login
     * methods read; on failure it only logs, and the stored value is left unchanged.
     */
    public void fetchFcmToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("TAG", "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String deviceToken = Objects.requireNonNull(task.getResult()).getToken();

                customManager.putString("app.milevo.comdevicetoken", deviceToken);
                Log.d("TAG", deviceToken);
            }
        });
    }

    public void onFacebookClick() {
        loginWithFacebook();
    }

    /**
     * Launches the Google account chooser; the result comes back through onActivityResult with
     * RC_SIGN_IN.
     */
    public void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * setupPasswordToggle dereferences passwordInput, so the views must already be bound when this
     * runs, and googleApiClient is built here before anything connects it.
     */
    public void initialize() {
        fetchFcmToken();
        ActivityStyler.apply(this, 1);
        sessionManager = FingerPrintPrefs.getInstance();
        configureGoogleSignIn();
        setupPasswordToggle();
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
        // coarse and fine are granted; otherwise both are requested with code 50 and the client is
        // not connected here.
        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                + ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 50);
        } else {
            if (googleApiClient != null) {
                googleApiClient.connect();
            }
        }
    }

    public void goBack() {
        onBackPressed();
    }

    /**
     * Logs out any earlier Facebook session and makes a fresh CallbackManager before starting
     * login, so the result delivered through onActivityResult reaches the callback registered
     * below.
     */
    public void loginWithFacebook() {
        LoginManager.getInstance().logOut();

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile","email"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("FACebook", "LoginManager Facebook Callback onSuccess");
                facebookAccessToken = loginResult.getAccessToken();
                Log.d("TAG", "onSuccess: " + facebookAccessToken);
                if (facebookAccessToken != null) {
                    // With a token, a Graph "me" request fetches the profile asynchronously; its
                    // id, first_name and email feed loginWithSocial, and optString yields an empty
                    // string for a field the response lacks, such as email when the user did not
                    // grant it.
                    GraphRequest request = GraphRequest.newMeRequest(facebookAccessToken, new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (response.getJSONObject() == null) {
                                Log.d("FACebook", "onCompleted: the profile request failed");
                                return;
                            }
                            Log.d("FACebook", "onCompleted:.............. " + response.getJSONObject().toString());
                            String img = "https://graph.facebook.com/" + response.getJSONObject().optString("id") + "/picture?type=large";
                            Log.d("FACebook", "onCompleted: " + img);
                            loginWithSocial("facebook", response.getJSONObject().optString("id"), response.getJSONObject().optString("first_name"), response.getJSONObject().optString("email"));
                            // Logging out after the request is queued leaves no Facebook session
                            // behind, and the next loginWithFacebook also logs out before it
                            // starts.
                            LoginManager.getInstance().logOut();
                        }
                    });
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,first_name,last_name,name,birthday,gender,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            }

            // Cancel and error are only logged; no dialog is shown and no login request is made.
            @Override
            public void onCancel() {
                Log.e("FACEBOOK", "LoginManager FacebookCallback onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("FACebook", "onError: " + error.getLocalizedMessage());
            }


        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignIn(task);
        }


    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        latitude = lastLocation.getLatitude();
        longitude = lastLocation.getLongitude();

        Log.e("locations : Login", latitude + "   " + longitude);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            updateLocation();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        signUpButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
    }

    /**
     * Requests high-accuracy updates every 10 seconds, accepting them as often as every second,
     * then checks the device settings twice, through SettingsApi on googleApiClient and through
     * the settings client; success on either path calls updateLocation.
     */
    public void startLocationUpdates() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(1 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        Task<LocationSettingsResponse> settingsClient =
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        settingsClient.addOnSuccessListener((new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                updateLocation();
            }
        }));
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                        updateLocation();
                        if (latitude == 0) {
                            updateLocation();
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(LoginActivity.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way
                        // to fix the settings so we won't show the dialog.
                        break;
                }
            }
        });

    }


    /**
     * Finishing removes the login screen from the back stack, so Back from the dashboard does not
     * return here.
     */
    public void openDashboard() {
        startActivity(new Intent(this, DashboardActivity_.class));
        finish();
    }

    boolean isEmailLogin = true;

    /**
     * Ignores taps within 2000 ms of the last accepted one: an accepted tap at 5000 ms blocks one
     * at 6500 ms and allows one at 7100 ms. It then shows the email field and styles the email tab
     * as selected.
     */
    public void switchToEmailMode() {
        if (SystemClock.elapsedRealtime() - lastEmailClickTime < 2000) {
            return;
        }
        lastEmailClickTime = SystemClock.elapsedRealtime();

        isEmailLogin = true;
        emailInput.setVisibility(View.VISIBLE);
        mobileInput.setVisibility(View.GONE);
        emailTab.setBackgroundResource(R.drawable.white_with_radius);
        mobileTab.setBackground(null);
        emailTab.setTextColor(getResources().getColor(R.color.colorAccent));
        mobileTab.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Same 2000 ms guard with its own timestamp, then opens the password reset screen without
     * finishing this one.
     */
    public void openForgotPassword() {
        if (SystemClock.elapsedRealtime() - lastForgotClickTime < 2000) {
            return;
        }
        lastForgotClickTime = SystemClock.elapsedRealtime();
        startActivity(new Intent(getApplicationContext(), ForgotPasswordActivity_.class));
    }

    /**
     * Counterpart of switchToEmailMode with a separate timestamp, so switching to mobile is not
     * blocked by a recent tap on the email tab.
     */
    public void switchToMobileMode() {
        if (SystemClock.elapsedRealtime() - lastMobileClickTime < 2000) {
            return;
        }
        lastMobileClickTime = SystemClock.elapsedRealtime();
        isEmailLogin = false;
        emailInput.setVisibility(View.GONE);
        mobileInput.setVisibility(View.VISIBLE);
        emailTab.setBackground(null);
        mobileTab.setBackgroundResource(R.drawable.white_with_radius);
        mobileTab.setTextColor(getResources().getColor(R.color.colorAccent));
        emailTab.setTextColor(getResources().getColor(R.color.white));

    }


    /**
     * Disables the button before starting sign-up and finishes this activity; onResume turns it
     * back on if this screen is shown again.
     */
    public void openSignUp() {
        signUpButton.setEnabled(false);
        startActivity(new Intent(this, SignUpActivity_.class));
        finish();
    }


}
