/*
 * Robolectric tests for the FPX bank payment screen, which starts a bank picker and then a relay
 * screen and acts on what they return. runStarted plays the device's part: it takes the next
 * activity the payment screen started, builds it from that intent, lets the test act on it,
 * delivers its result code and intent back, and settles. The payment outcome Stripe reports is
 * chosen per test with setPaymentOutcome. stopServer puts it back to RequiresPaymentMethod, so a
 * success in one test does not carry into the next.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Food.FpxPaymentOneActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FpxPaymentTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        TestSupport.signedIn(server);
    }

    @After
    public void stopServer() {
        Stripe.setPaymentOutcome(StripeIntent.Status.RequiresPaymentMethod);
        TestSupport.stop(server);
    }

    /** As the device does: runs the screen that {@code from} started, lets {@code user} act on it, and hands its result back. */
    @SuppressWarnings("unchecked")
    private static void runStarted(Activity from, java.util.function.Consumer<Activity> user) throws Exception {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        // The class is resolved by name from the intent's component, so the picker and the relay
        // can both be run the same way.
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        user.accept(screen);
        // A screen that never calls setResult returns RESULT_CANCELED with a null intent. That is
        // what the empty relay lambda in payByMaybank hands back.
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestSupport.settle();
    }

    /** Opens the FPX screen for the amount, picks Maybank2U in the bank picker and lets the bank confirm. */
    private FpxPaymentOneActivity payByMaybank() throws Exception {
        FpxPaymentOneActivity fpx = Robolectric.buildActivity(FpxPaymentOneActivity.class,
                new Intent().putExtra("amount", "12.50")).setup().get();
        // The first launch is the bank picker, where the bank row is tapped. The second is the
        // relay, left untouched, after which confirmation goes by the outcome set on Stripe.
        runStarted(fpx, picker -> picker.findViewById(R.id.fpx_maybank2u).performClick());
        runStarted(fpx, relay -> { });
        return fpx;
    }

    @Test
    public void anUnpaidBankPaymentHandsNothingBack() throws Exception {
        FpxPaymentOneActivity fpx = payByMaybank();

        // The initiate request names fpx as its payment method type. With the default outcome the
        // screen stays open and sets no result intent.
        assertEquals("fpx", server.last("customer/initiateFpx").field("payment_method_types"));
        assertFalse(fpx.isFinishing());
        assertNull(shadowOf(fpx).getResultIntent());
    }

    @Test
    public void aPaidBankPaymentHandsBackTheIntentAndMethodIdsWith501() throws Exception {
        // Set before the screen opens so confirmation succeeds. The screen then finishes with
        // result code 501 and extras whose ids begin with pi_ and pm_.
        Stripe.setPaymentOutcome(StripeIntent.Status.Succeeded);
        FpxPaymentOneActivity fpx = payByMaybank();

        assertTrue(fpx.isFinishing());
        assertEquals(501, shadowOf(fpx).getResultCode());
        Intent result = shadowOf(fpx).getResultIntent();
        assertTrue(result.getStringExtra("pi_id").startsWith("pi_"));
        assertTrue(result.getStringExtra("pm_id").startsWith("pm_"));
    }

    @Test
    public void aConfirmationErrorIsShownAndClosesTheScreen() throws Exception {
        FpxPaymentOneActivity fpx = Robolectric.buildActivity(FpxPaymentOneActivity.class,
                new Intent().putExtra("amount", "12.50")).setup().get();
        runStarted(fpx, picker -> picker.findViewById(R.id.fpx_maybank2u).performClick());
        // Here the relay returns RESULT_OK with a client_secret of "expired". The error is shown
        // in a toast whose custom view holds it in R.id.text, and the screen finishes without a
        // result intent.
        runStarted(fpx, relay -> relay.setResult(Activity.RESULT_OK, new Intent().putExtra("client_secret", "expired")));

        assertTrue(fpx.isFinishing());
        assertNull(shadowOf(fpx).getResultIntent());
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Invalid client_secret: expired", shown.getText().toString());
    }

    @Test
    public void leavingTheBankPickerClosesTheScreen() throws Exception {
        FpxPaymentOneActivity fpx = Robolectric.buildActivity(FpxPaymentOneActivity.class,
                new Intent().putExtra("amount", "12.50")).setup().get();
        // Backing out of the picker returns a cancelled result, and that alone closes the payment
        // screen.
        runStarted(fpx, Activity::onBackPressed);
        assertTrue(fpx.isFinishing());
    }
}
