/*
 * Drives sign-up through email registration, Google and Facebook against the stub server, with
 * Facebook's profile and login result set through GraphRequest.putUser and
 * LoginManager.setNextLoginResult. Setup resets the device and grants fine and coarse location
 * permissions but signs no one in. filledIn builds the screen, moves the looper clock past the tap
 * guard and fills every field with the agreement ticked; nextScreen waits for a started activity
 * and consumes it. Tests cover registration leading to OTP, local and server validation, the
 * social log-ins, an offline Facebook login and the offline register retry.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.dialog.NoInternetDialog;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    private StubServer server;
    /**
     * Preferences singleton; the tests read the user id, name, email and login flag the screen
     * stores after sign-in.
     */
    private final SharedPrefs prefs = SharedPrefs.getInstance();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    /** The sign-up screen, filled in, with the clock past its 2 s tap guard. */
    private SignUpActivity_ filledIn(String email, String confirmPassword) {
        SignUpActivity_ signUp = Robolectric.buildActivity(SignUpActivity_.class).setup().get();
        // idleFor moves the looper's clock; 3 s leaves a margin beyond the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((EditText) signUp.findViewById(R.id.edtUsername)).setText("Grace");
        ((EditText) signUp.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) signUp.findViewById(R.id.edtMobile)).setText("7700900456");
        ((EditText) signUp.findViewById(R.id.edtPassword)).setText("secret1");
        ((EditText) signUp.findViewById(R.id.edtConfirmPass)).setText(confirmPassword);
        ((CheckBox) signUp.findViewById(R.id.chAgree)).setChecked(true);
        return signUp;
    }

    private static Intent nextScreen(Activity a) throws InterruptedException {
        // peek checks without consuming, so the intent is still there for getNextStartedActivity
        // below.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void registerOpensTheOtpScreenForTheNewUser() throws Exception {
        SignUpActivity_ signUp = filledIn("grace@example.com", "secret1");
        signUp.findViewById(R.id.btnSignup).performClick();

        Intent next = nextScreen(signUp);
        assertEquals(MobileVerificationActivity_.class.getName(), next.getComponent().getClassName());
        // The new user is found by the id the screen stored after registering.
        Map<String, Object> user = server.users.get(prefs.getString("app.milevo.comuserID", ""));
        assertEquals("grace@example.com", user.get("email"));
        assertEquals("secret1", user.get("password"));
        // The OTP screen gets the flow name, the mobile, the country code the server stored, and a
        // four-digit otp.
        assertEquals("signup", next.getStringExtra("from"));
        assertEquals("7700900456", next.getStringExtra("mobile"));
        assertEquals(user.get("country_code"), next.getStringExtra("countrycode"));
        assertTrue(next.getStringExtra("otp").matches("\\d{4}"));
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void registerShowsTheValidationMessageOrTheServersMessage() throws Exception {
        SignUpActivity_ signUp = filledIn("grace@example.com", "secret2");
        signUp.findViewById(R.id.btnSignup).performClick();
        // The mismatch is caught on the device, so no register request reaches the server.
        assertEquals("Password and confirm password do not match", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("register"));

        // The existing email differs only in case from the one entered, and the server still
        // reports it as taken.
        server.users.put("u9", new java.util.HashMap<>(Map.of("_id", "u9", "email", "Grace@example.com")));
        signUp = filledIn("grace@example.com", "secret1");
        signUp.findViewById(R.id.btnSignup).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("This email is already registered",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // A rejected register starts nothing.
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void googleAndFacebookSignUpLogIn() throws Exception {
        SignUpActivity_ signUp = filledIn("", "");
        signUp.findViewById(R.id.imgGoogle).performClick();
        // Removes the sign-in intent from the plain started queue so that nextScreen below returns
        // the dashboard.
        shadowOf(signUp).getNextStartedActivity();
        ShadowActivity.IntentForResult asked = shadowOf(signUp).getNextStartedActivityForResult();
        // Returns an OK result carrying the Google account's id, name and email as the sign-in
        // answer.
        shadowOf(signUp).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-2").putExtra("name", "Grace H").putExtra("email", "grace@example.com"));
        assertEquals(DashboardActivity_.class.getName(), nextScreen(signUp).getComponent().getClassName());
        assertEquals("Grace H", prefs.getString("app.milevo.comuser_name", ""));
        // The server's user record gets the Google id g-2.
        assertEquals("g-2", server.users.get(prefs.getString("app.milevo.comuserID", "")).get("google_id"));

        // Clearing preferences signs the Google user out, so the Facebook run starts with no
        // session.
        prefs.clear();
        signUp = filledIn("", "");
        GraphRequest.putUser(new JSONObject().put("id", "fb-2").put("first_name", "Alan").put("email", "alan@example.com"));
        // Sets the result of the next Facebook login, with user id fb-2 matching the profile
        // above.
        LoginManager.setNextLoginResult(new LoginResult(new AccessToken("t", "app", "fb-2"), null, null));
        signUp.findViewById(R.id.imgFacebook).performClick();
        assertEquals(DashboardActivity_.class.getName(), nextScreen(signUp).getComponent().getClassName());
        assertEquals("alan@example.com", prefs.getString("app.milevo.comemail", ""));
        assertTrue(prefs.getBoolean("app.milevo.comis_login", false));
    }

    @Test
    public void aFacebookProfileThatCannotBeFetchedOfflineLeavesTheSignUpScreenAsItWas() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        SignUpActivity_ signUp = filledIn("", "");
        GraphRequest.putUser(new JSONObject().put("id", "fb-2").put("first_name", "Alan").put("email", "alan@example.com"));
        LoginManager.setNextLoginResult(new LoginResult(new AccessToken("t", "app", "fb-2"), null, null));
        // The network is dropped before the click, so the profile fetch after login runs offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        signUp.findViewById(R.id.imgFacebook).performClick();
        // Runs queued main-thread work so any reaction to the failure has happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertFalse(signUp.isFinishing());
        // No social-media request reached the server.
        assertNull(server.last("socialMedia"));
    }

    @Test
    public void tryAgainSendsAFailedRegisterAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        SignUpActivity_ signUp = filledIn("grace@example.com", "secret1");
        shadowOf(cm).setActiveNetworkInfo(null);
        signUp.findViewById(R.id.btnSignup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NoInternetDialog dialog = null;
        // The no-internet dialog is picked out by type, since the screen may hold other fragments.
        for (Fragment f : signUp.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoInternetDialog) dialog = (NoInternetDialog) f;
        }
        assertNotNull(dialog);
        // Offline, the register request never reached the server.
        assertNull(server.last("register"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Try again resends the same form now that the network is back.
        dialog.getView().findViewById(R.id.txtTryAgain).performClick();
        Intent next = nextScreen(signUp);
        assertEquals(MobileVerificationActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("grace@example.com", server.last("register").field("email"));
    }
}
