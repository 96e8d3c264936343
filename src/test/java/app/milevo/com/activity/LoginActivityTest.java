/*
 * Tests the email/mobile login screen against a StubServer. It covers email and mobile login,
 * validation and server error messages, Google and Facebook sign-in, guest access, and the release
 * of location listeners when sign-up closes the screen. Setup grants location permissions and
 * stores one user record on the server, which the credential tests log in as. Each test opens the
 * screen through open() and then types into fields and clicks. It then checks the next started
 * intent, stored SharedPrefs keys, the server's sessions and recorded requests, and toasts or
 * dialogs.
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
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.custom.SharedPrefs;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;
    /**
     * The same SharedPrefs instance the app writes through, so the test reads exactly what the
     * login saved.
     */
    private final SharedPrefs prefs = SharedPrefs.getInstance();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        // Location permissions are granted before any screen opens, so the screen registers
        // location listeners without prompting; the sign-up test relies on those listeners
        // existing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Password, contact number and role in this record are what the login calls are checked
        // against; "r1" is the user id expected in prefs and sessions.
        Map<String, Object> user = new HashMap<>();
        user.put("_id", "r1");
        user.put("username", "Ada");
        user.put("email", "ada@example.com");
        user.put("contact_no", "7700900123");
        user.put("country_code", "+44");
        user.put("password", "secret1");
        user.put("role", "1");
        user.put("user_image", "");
        // The record goes straight into server.users, so no sign-up call is needed.
        server.users.put("r1", user);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    /** The login screen, with the clock past its 2 s tap guard. */
    private LoginWithEmailMobileActivity_ open() {
        LoginWithEmailMobileActivity_ login = Robolectric.buildActivity(LoginWithEmailMobileActivity_.class).setup().get();
        // idleFor runs posted tasks while advancing the main-looper clock by 3 s, which is past
        // the 2 s guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent nextScreen(Activity a) throws InterruptedException {
        // The next screen may be started only after an asynchronous server reply, so this peeks
        // until an intent is recorded and only then consumes it.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertDashboard(Intent next) {
        assertNotNull(next);
        assertEquals(DashboardActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emailLoginSavesTheSessionAndOpensTheDashboard() throws Exception {
        LoginWithEmailMobileActivity_ login = open();
        // The surrounding spaces must not break the login, so the screen has to trim the address
        // before the server compares it.
        type(login, R.id.edtEmail, " ada@example.com ");
        type(login, R.id.edtPassword, "secret1");
        login.findViewById(R.id.btnLoginWithEmail).performClick();

        assertDashboard(nextScreen(login));
        assertTrue(login.isFinishing());
        // Most keys carry the package name joined directly to the key name; "role" is stored
        // without it.
        assertTrue(prefs.getBoolean("app.milevo.comis_login", false));
        assertEquals("r1", prefs.getString("app.milevo.comuserID", ""));
        // The saved token must be a live server session that maps to user r1, not just any string.
        assertEquals("r1", server.sessions.get(prefs.getString("app.milevo.comtoken", "")));
        assertEquals("1", prefs.getString("role", ""));
        assertEquals("Ada", prefs.getString("app.milevo.comuser_name", ""));
        assertEquals("ada@example.com", prefs.getString("app.milevo.comemail", ""));
        assertEquals("email", server.last("login").field("login_type"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndABadEmailItsValidationMessage() throws Exception {
        LoginWithEmailMobileActivity_ login = open();
        // Only a password is entered, so the empty-email check is reached first.
        type(login, R.id.edtPassword, "secret1");
        login.findViewById(R.id.btnLoginWithEmail).performClick();
        assertEquals("Please enter email", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtEmail, "ada@example");
        login.findViewById(R.id.btnLoginWithEmail).performClick();
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        // Neither invalid email reaches the server: no login request is recorded.
        assertNull(server.last("login"));

        type(login, R.id.edtEmail, "ada@example.com");
        type(login, R.id.edtPassword, "secret2");
        login.findViewById(R.id.btnLoginWithEmail).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // The server's error text is shown as the content of a MaterialDialog, not as a toast.
        assertEquals("Incorrect password", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login starts no screen and leaves the logged-in flag false.
        assertFalse(prefs.getBoolean("app.milevo.comis_login", false));
    }

    @Test
    public void mobileLoginOpensTheDashboardAndIsKeptForFingerprintLogin() throws Exception {
        LoginWithEmailMobileActivity_ login = open();
        // Tapping the mobile label switches the form to mobile mode and hides the email field.
        login.findViewById(R.id.txtMobileLabel).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.edtEmail).getVisibility());
        type(login, R.id.edtMobile, "7700900123");
        type(login, R.id.edtPassword, "secret1");
        login.findViewById(R.id.btnLoginWithEmail).performClick();

        assertDashboard(nextScreen(login));
        assertEquals("contact_no", server.last("login").field("login_type"));
        assertEquals("7700900123", prefs.getString("app.milevo.commobile", ""));
        assertTrue(prefs.getBoolean("app.milevo.comis_login", false));
        // A separate preferences file keeps the last login for fingerprint reuse. The email entry
        // there must be an empty string; the "none" default would show if the key were missing.
        SharedPreferences fingerprint = login.getSharedPreferences("app.milevo.com.fingerprint", Context.MODE_PRIVATE);
        assertEquals("contact_no", fingerprint.getString("app.milevo.comfingerprint_login_type", ""));
        assertEquals("7700900123", fingerprint.getString("app.milevo.comfingerprint_login_contact_no", ""));
        assertEquals("", fingerprint.getString("app.milevo.comfingerprint_login_email", "none"));
    }

    @Test
    public void theScreenThatSignUpClosesStopsItsLocationUpdates() throws Exception {
        // Same steps as open(), but the controller is kept so the test can destroy the screen
        // later.
        ActivityController<LoginWithEmailMobileActivity_> shown = Robolectric.buildActivity(LoginWithEmailMobileActivity_.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LocationManager locations = shown.get().getSystemService(LocationManager.class);
        // Listeners must be registered while the screen is shown, or the empty check at the end
        // would prove nothing.
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        shown.get().findViewById(R.id.txtsingUp).performClick();
        assertEquals(SignUpActivity_.class.getName(), shadowOf(shown.get()).getNextStartedActivity().getComponent().getClassName());
        // The sign-up click both starts sign-up and finishes this screen.
        assertTrue(shown.get().isFinishing());
        shown.pause().stop().destroy();
        // Idling after destroy lets any deferred removal run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aFacebookProfileThatCannotBeFetchedOfflineLeavesTheLoginScreenAsItWas() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        LoginWithEmailMobileActivity_ login = open();
        GraphRequest.putUser(new JSONObject().put("id", "fb-1").put("first_name", "Alan").put("email", "alan@example.com"));
        // The graph profile and the next login result are set up before the click, so the Facebook
        // flow gets a token and profile without any UI.
        LoginManager.setNextLoginResult(new LoginResult(new AccessToken("t", "app", "fb-1"), null, null));
        // Going offline after the login result makes the profile step fail: nothing is started,
        // the screen stays open and no socialMedia call is recorded.
        shadowOf(cm).setActiveNetworkInfo(null);
        login.findViewById(R.id.imgFacebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(server.last("socialMedia"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // A login result is set again for the second attempt; with the network back, the same
        // account reaches the dashboard.
        LoginManager.setNextLoginResult(new LoginResult(new AccessToken("t", "app", "fb-1"), null, null));
        login.findViewById(R.id.imgFacebook).performClick();
        assertDashboard(nextScreen(login));
    }

    @Test
    public void googleAndFacebookAccountsLogIn() throws Exception {
        LoginWithEmailMobileActivity_ login = open();
        login.findViewById(R.id.imgGoogle).performClick();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", shadowOf(login).getNextStartedActivity().getAction());
        // receiveResult answers that sign-in request with the account id, name and email as
        // extras.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-1").putExtra("name", "Ada L").putExtra("email", "ada@example.com"));
        assertDashboard(nextScreen(login));
        assertEquals("r1", prefs.getString("app.milevo.comuserID", ""));
        // The Google email matches the stored user, so the Google id is linked to record r1 rather
        // than creating a new user.
        assertEquals("g-1", server.users.get("r1").get("google_id"));

        // Prefs are cleared and a new screen is opened, so the Facebook login starts signed out.
        prefs.clear();
        login = open();
        GraphRequest.putUser(new JSONObject().put("id", "fb-1").put("first_name", "Alan").put("email", "alan@example.com"));
        LoginManager.setNextLoginResult(new LoginResult(new AccessToken("t", "app", "fb-1"), null, null));
        login.findViewById(R.id.imgFacebook).performClick();
        assertDashboard(nextScreen(login));
        assertEquals("Alan", prefs.getString("app.milevo.comuser_name", ""));
        // The Facebook email matches no stored user, so the id is read back from prefs and that
        // server record must hold the facebook_id.
        assertEquals("fb-1", server.users.get(prefs.getString("app.milevo.comuserID", "")).get("facebook_id"));
        assertTrue(prefs.getBoolean("app.milevo.comis_login", false));
    }

    @Test
    public void continueAsGuestOpensTheDashboardWithTheGuestMenu() throws Exception {
        LoginWithEmailMobileActivity_ login = open();
        login.findViewById(R.id.txtContinueAsGuest).performClick();
        // The guest path starts the dashboard at once, without waiting on the server.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertDashboard(next);

        // The same intent is handed to the dashboard, so it sees the extras the guest click set.
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> menu = texts(dashboard.findViewById(R.id.menuView), new ArrayList<>());
        // The whole label list is the failure message, so a missing or extra item can be seen.
        assertTrue(menu.toString(), menu.contains("Login"));
        assertFalse(menu.toString(), menu.contains("My Account"));
    }

    private static List<String> texts(View v, List<String> into) {
        // Depth-first walk that collects the text of every TextView, buttons included, in child
        // order; the caller's list is filled and returned.
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }
}
