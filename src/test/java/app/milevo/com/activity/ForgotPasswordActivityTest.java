/*
 * Robolectric tests for the forgot-password flow: request an OTP by email or by mobile, set a new
 * password on the OTP screen, then log in with it. Before every test the stub server is seeded
 * with one user keyed r1, whose password is secret1, and location permissions are granted. Screens
 * are opened with open(), which also runs the main looper forward three seconds. nextScreen waits
 * for and takes the intent a screen launched, and that intent is then opened as the next activity.
 * Refusals from the server are read from the latest MaterialDialog through dialogText.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A user built here rather than through signedIn, so no session exists. The failure test
        // relies on secret1 staying unchanged.
        Map<String, Object> user = new HashMap<>();
        user.put("_id", "r1");
        user.put("username", "Ada");
        user.put("email", "ada@example.com");
        user.put("contact_no", "7700900123");
        user.put("password", "secret1");
        server.users.put("r1", user);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Advancing the looper three seconds lets work posted with a delay at startup run before
        // the test types or clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent nextScreen(Activity a) throws InterruptedException {
        // Peeking does not consume the intent, so the wait can poll safely. getNextStartedActivity
        // then removes it, so the same launch is not returned twice.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String dialogText() throws InterruptedException {
        // Waiting for a MaterialDialog specifically keeps any other kind of dialog from being read
        // as the server's reply.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void aResetByEmailOrMobileOpensTheOtpScreenWithTheOtp() throws Exception {
        ForgotPasswordActivity_ forgot = open(ForgotPasswordActivity_.class, null);
        type(forgot, R.id.edtEmail, "ada@example.com");
        forgot.findViewById(R.id.btnResetViaEmail).performClick();
        Intent next = nextScreen(forgot);
        assertEquals(ForgotPasswordOTPActivity_.class.getName(), next.getComponent().getClassName());
        // The OTP travels to the next screen as an intent extra and must be exactly four digits.
        assertTrue(next.getStringExtra("otp").matches("\\d{4}"));
        assertEquals("email", server.last("forgot").field("forgot_type"));

        // Tapping the mobile label switches the form to the mobile field and its own reset button.
        forgot.findViewById(R.id.txtMobileLabel).performClick();
        type(forgot, R.id.edtMobile, "7700900123");
        forgot.findViewById(R.id.btnResetViaMobile).performClick();
        next = nextScreen(forgot);
        assertEquals(ForgotPasswordOTPActivity_.class.getName(), next.getComponent().getClassName());
        // forgot_type tells the server which channel was used: email for the first request and
        // contact_no for this one.
        assertEquals("contact_no", server.last("forgot").field("forgot_type"));
        ForgotPasswordOTPActivity_ reset = open(ForgotPasswordOTPActivity_.class, next);
        // The OTP screen pre-fills its field from the otp extra, so the field must equal what the
        // intent carried.
        assertEquals(next.getStringExtra("otp"), ((EditText) reset.findViewById(R.id.edtOTP)).getText().toString());
    }

    @Test
    public void anUnknownEmailOrAWrongOtpShowsTheServersMessage() throws Exception {
        ForgotPasswordActivity_ forgot = open(ForgotPasswordActivity_.class, null);
        type(forgot, R.id.edtEmail, "nobody@example.com");
        forgot.findViewById(R.id.btnResetViaEmail).performClick();
        assertEquals("No account found with this email", dialogText());
        // The refusal launches nothing.
        assertNull(shadowOf(forgot).getNextStartedActivity());

        // A five-digit OTP the server never issued, passed straight in an intent. Submitting is
        // refused with "Invalid OTP", the screen stays open and r1 keeps secret1.
        ForgotPasswordOTPActivity_ reset = open(ForgotPasswordOTPActivity_.class, new Intent().putExtra("otp", "12345"));
        type(reset, R.id.edtNewPassword, "newpass1");
        type(reset, R.id.edtConfirmNewPass, "newpass1");
        reset.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Invalid OTP", dialogText());
        assertFalse(reset.isFinishing());
        assertEquals("secret1", server.users.get("r1").get("password"));
    }

    @Test
    public void aNewPasswordSetWithTheOtpLeadsBackToLoginAndLogsIn() throws Exception {
        LoginWithEmailMobileActivity_ login = open(LoginWithEmailMobileActivity_.class, null);
        // Starting from login links the three screens. Finishing the reset can then be shown to
        // close the forgot screen as well while login stays open.
        login.findViewById(R.id.txtForgotPass).performClick();
        ForgotPasswordActivity_ forgot = open(ForgotPasswordActivity_.class, shadowOf(login).getNextStartedActivity());
        type(forgot, R.id.edtEmail, "ada@example.com");
        forgot.findViewById(R.id.btnResetViaEmail).performClick();
        ForgotPasswordOTPActivity_ reset = open(ForgotPasswordOTPActivity_.class, nextScreen(forgot));
        type(reset, R.id.edtNewPassword, "newpass1");
        type(reset, R.id.edtConfirmNewPass, "newpass1");
        reset.findViewById(R.id.btnSubmit).performClick();

        TestSupport.waitFor(reset::isFinishing);
        assertTrue(forgot.isFinishing());
        assertFalse(login.isFinishing());
        type(login, R.id.edtEmail, "ada@example.com");
        type(login, R.id.edtPassword, "newpass1");
        // Logging in with the new password reaches the dashboard, so the reset was stored.
        login.findViewById(R.id.btnLoginWithEmail).performClick();
        assertEquals(DashboardActivity_.class.getName(), nextScreen(login).getComponent().getClassName());
    }
}
