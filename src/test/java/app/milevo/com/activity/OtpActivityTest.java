/*
 * Robolectric tests for the OTP verification screen, run against a local stub server. Each test
 * first signs a user up through the real sign-up screen. It then opens the verification screen
 * with the Intent that sign-up produced, so the code and the user id come from the app's own flow.
 * Assertions check both the screen (dialogs, toasts, the countdown text) and the server's stored
 * user record and recorded calls. The 60-second expiry is tested by advancing the main looper's
 * clock rather than by waiting in real time.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.custom.SharedPrefs;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OtpActivityTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for every test; stopServer stops it again so the next test can bind the
        // same port.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    /** Signs up through the sign-up screen and gives back the Intent it opens the OTP screen with. */
    private Intent signedUp() throws InterruptedException {
        SignUpActivity_ signUp = Robolectric.buildActivity(SignUpActivity_.class).setup().get();
        // Runs any work the sign-up screen posted for the next 3 seconds of looper time before the
        // form is filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((EditText) signUp.findViewById(R.id.edtUsername)).setText("Grace");
        ((EditText) signUp.findViewById(R.id.edtEmail)).setText("grace@example.com");
        ((EditText) signUp.findViewById(R.id.edtMobile)).setText("7700900456");
        ((EditText) signUp.findViewById(R.id.edtPassword)).setText("secret1");
        ((EditText) signUp.findViewById(R.id.edtConfirmPass)).setText("secret1");
        ((CheckBox) signUp.findViewById(R.id.chAgree)).setChecked(true);
        // The click starts the sign-up request. The test then polls until a new screen has been
        // started.
        signUp.findViewById(R.id.btnSignup).performClick();
        // peekNextStartedActivity leaves the Intent queued, so the getNextStartedActivity call
        // below still finds it and takes it off the queue.
        TestSupport.waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        return shadowOf(signUp).getNextStartedActivity();
    }

    private String userId() {
        // Reads the user id the app saved on the device during sign-up, or an empty string if it
        // saved none.
        return SharedPrefs.getInstance().getString("app.milevo.comuserID", "");
    }

    @Test
    public void aRightOtpVerifiesTheNumberAndOpensLogin() throws Exception {
        // No code is typed in this test, so it passes only if the screen opened from the sign-up
        // Intent already holds the right code.
        MobileVerificationActivity_ otp = Robolectric.buildActivity(MobileVerificationActivity_.class, signedUp()).setup().get();
        // Checking false first means the true asserted after the click can only come from this
        // verification.
        assertEquals(false, server.users.get(userId()).get("verified"));
        otp.findViewById(R.id.btnContinue).performClick();

        TestSupport.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(LoginWithEmailMobileActivity_.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, server.users.get(userId()).get("verified"));
        // The most recent verifyotp call must have carried the id of the user who just signed up.
        assertEquals(userId(), server.last("verifyotp").field("userId"));
    }

    @Test
    public void aWrongOtpShowsTheMessageAndAfter60sTheOtpIsExpired() throws Exception {
        Intent intent = signedUp();
        // The sign-up Intent carries the correct code in its "otp" extra.
        String right = intent.getStringExtra("otp");
        MobileVerificationActivity_ otp = Robolectric.buildActivity(MobileVerificationActivity_.class, intent).setup().get();
        ((EditText) otp.findViewById(R.id.otp_view)).setText(right.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.btnContinue).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("Invalid OTP", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // Null means the wrong code started no further screen.
        assertNull(shadowOf(otp).getNextStartedActivity());

        // A second screen built from the same Intent starts its own countdown, timed from this
        // setup.
        MobileVerificationActivity_ late = Robolectric.buildActivity(MobileVerificationActivity_.class, intent).setup().get();
        // At 58 seconds the label must not yet read "Expired". Three more seconds, 61 in total,
        // must show it, which brackets a 60-second limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertNotEquals("Expired", ((TextView) late.findViewById(R.id.txtExpiresIn)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Expired", ((TextView) late.findViewById(R.id.txtExpiresIn)).getText().toString());
        // Clears the recorded calls so that last("verifyotp") below cannot see the call made for
        // the wrong code earlier.
        server.calls.clear();
        late.findViewById(R.id.btnContinue).performClick();
        // The toast is read straight after the click, with no waiting, so it must be shown
        // synchronously.
        assertEquals("Otp is expired.", ShadowToast.getTextOfLatestToast());
        // Lets any background work finish before asserting that no verify request went out and the
        // user is still unverified.
        TestSupport.settle();
        assertNull(server.last("verifyotp"));
        assertEquals(false, server.users.get(userId()).get("verified"));
    }
}
