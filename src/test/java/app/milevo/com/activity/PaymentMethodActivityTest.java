/*
 * Tests for the ride payment screen. Each test runs against a stub server that holds one signed-in
 * user and one ride, "r1", priced 12.50 and in "dropoff" status. A test picks a method (wallet,
 * card or online bank) and presses save. It then checks both the result the screen hands back to
 * its caller and the fields the server wrote onto the ride. Card and bank payments start further
 * screens; runStarted plays those screens in place of the device and feeds their results back.
 * Stripe's payment outcome and WalletApi's approval are static switches that tests set and that
 * stopServer puts back.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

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
import app.milevo.com.activity.Food.FpxPaymentOneActivity;
import app.milevo.com.activity.Food.PaymentMethodActivity_;
import stubserver.StubServer;
import stubserver.WalletApi;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodActivityTest {
    private StubServer server;
    /**
     * The signed-in user's record. Tests set its "wallet" value directly and read the balance back
     * from it.
     */
    private Map<String, Object> user;
    /**
     * The same map is added to the server's rides, so the assertions read the server's updates
     * from it.
     */
    private Map<String, Object> ride;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        user = TestSupport.signedIn(server);
        ride = new HashMap<>();
        ride.put("_id", "r1");
        // Ties the ride to the signed-in user.
        ride.put("user_id", user.get("_id"));
        ride.put("status", "dropoff");
        ride.put("price", "12.50");
        server.rides.add(ride);
    }

    @After
    public void stopServer() {
        // Both switches are static and outlive the test, so they are reset to a refused card and
        // unapproved wallet payments. The card test relies on this refused default for its first
        // attempt.
        Stripe.setPaymentOutcome(StripeIntent.Status.RequiresPaymentMethod);
        WalletApi.approvePayments(false);
        TestSupport.stop(server);
    }

    /** The ride's payment screen, as the ride's payment dialog starts it, with the offered options loaded. */
    private PaymentMethodActivity_ payRide() throws Exception {
        PaymentMethodActivity_ screen = Robolectric.buildActivity(PaymentMethodActivity_.class,
                new Intent().putExtra("amount", "12.50").putExtra("order_id", "r1")).setup().get();
        // Waits for the offered payment options to load before the test inspects them.
        TestSupport.settle();
        return screen;
    }

    /** As the device does: runs the screen that {@code from} started, lets {@code user} act on it, and hands its result back. */
    @SuppressWarnings("unchecked")
    private static void runStarted(Activity from, Consumer<Activity> user) throws Exception {
        // Waits until the screen under test has started another screen, then takes that Intent off
        // the queue.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Builds the started screen by its class name and the same Intent. The cast is unchecked
        // because the class is looked up by name.
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        // The callback plays the user's part on the new screen; an empty callback lets the screen
        // act on its own.
        user.accept(screen);
        // Delivers the new screen's result code and Intent back to the caller, as the system
        // would, and then settles so the caller can react.
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestSupport.settle();
    }

    private static String messageShown() {
        // Assumes the latest dialog is a MaterialDialog and reads its message text.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void aRidePaidFromTheWalletLowersTheBalanceAndGoesBackToTheCaller() throws Exception {
        // A balance of 20.0 covers the 12.50 fare; 20.0 − 12.5 = 7.5, which is the balance
        // asserted below.
        user.put("wallet", 20.0);
        PaymentMethodActivity_ screen = payRide();
        // With this ride, all three payment rows are offered.
        for (int row : new int[] {R.id.rlCash, R.id.rlWallet, R.id.rlCard}) {
            assertEquals(View.VISIBLE, screen.findViewById(row).getVisibility());
        }
        screen.findViewById(R.id.txtWallet).performClick();
        screen.findViewById(R.id.txtSave).performClick();
        // The screen finishes itself only after the payment succeeds.
        TestSupport.waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("wallet", shadowOf(screen).getResultIntent().getStringExtra("payment_type"));
        assertEquals(7.5, StubServer.balance(user), 1e-9);
        assertEquals("paid", ride.get("payment_status"));
        assertEquals("wallet", ride.get("payment_type"));
        assertEquals("completed", ride.get("status"));
    }

    @Test
    public void aMethodIsNeededAndAWalletShortOfTheFareIsRefused() throws Exception {
        // A balance of 5.0 is below the 12.50 fare.
        user.put("wallet", 5.0);
        PaymentMethodActivity_ screen = payRide();
        // Saving with no method chosen only shows a toast.
        screen.findViewById(R.id.txtSave).performClick();
        assertEquals("Please select a payment method", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.txtWallet).performClick();
        screen.findViewById(R.id.txtSave).performClick();
        // Waits for the pay request to reach the server, then settles so the refusal dialog is up
        // before it is read.
        TestSupport.waitFor(() -> server.last("customer/payForRide") != null);
        TestSupport.settle();
        assertEquals("Insufficient wallet balance", messageShown());
        assertFalse(screen.isFinishing());
        // A delta of 0 requires the balance to be exactly unchanged.
        assertEquals(5.0, StubServer.balance(user), 0);
        assertNull(ride.get("payment_status"));
    }

    @Test
    public void aCardPaysTheRideOnlyOnceStripeApproves() throws Exception {
        PaymentMethodActivity_ screen = payRide();
        screen.findViewById(R.id.chbCard).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlInnerCard).getVisibility());
        ((EditText) screen.findViewById(R.id.txtCardNo)).setText("4242424242424242");
        ((EditText) screen.findViewById(R.id.txtCardName)).setText("Ada Lovelace");
        ((EditText) screen.findViewById(R.id.txtExpDate)).setText("12/40");
        ((TextView) screen.findViewById(R.id.txtCvv)).setText("123");
        screen.findViewById(R.id.txtSave).performClick();
        // Stripe's outcome is still RequiresPaymentMethod, so the relay screen's result leads to
        // the failure message and nothing is recorded on the ride.
        runStarted(screen, relay -> { });
        assertEquals("Your card payment did not go through (requires_payment_method)", messageShown());
        assertNull(ride.get("payment_status"));

        // The same card is retried after both switches are flipped to approve.
        Stripe.setPaymentOutcome(StripeIntent.Status.Succeeded);
        WalletApi.approvePayments(true);
        screen.findViewById(R.id.txtSave).performClick();
        runStarted(screen, relay -> { });
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("card", shadowOf(screen).getResultIntent().getStringExtra("payment_type"));
        assertEquals("card", ride.get("payment_type"));
        // The recorded transaction id is a Stripe payment intent id, which starts with "pi_".
        assertTrue(((String) ride.get("payment_transaction_id")).startsWith("pi_"));
    }

    @Test
    public void anOnlineBankPaymentGoesThroughFpxAndIsRecorded() throws Exception {
        // Both switches are set before the screen opens, so the whole bank flow succeeds.
        Stripe.setPaymentOutcome(StripeIntent.Status.Succeeded);
        WalletApi.approvePayments(true);
        PaymentMethodActivity_ screen = payRide();
        screen.findViewById(R.id.chbSelectBank).performClick();
        screen.findViewById(R.id.txtSave).performClick();
        // Choosing a bank opens the first FPX screen.
        assertEquals(FpxPaymentOneActivity.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        // The FPX screen itself starts two more screens: a bank picker, where CIMB is tapped, and
        // then a relay screen. Both run before the FPX screen's result goes back. Checked
        // exceptions are wrapped because a Consumer cannot throw them.
        runStarted(screen, fpx -> {
            try {
                runStarted(fpx, picker -> picker.findViewById(R.id.fpx_cimb).performClick());
                runStarted(fpx, relay -> { });
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        TestSupport.waitFor(screen::isFinishing);

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("online_bank", result.getStringExtra("payment_type"));
        // The "pi_id" handed back must be the transaction id stored on the ride.
        assertEquals(result.getStringExtra("pi_id"), ride.get("payment_transaction_id"));
        // The server stores the "12.50" amount as the double 12.5.
        assertEquals(12.5, (Double) ride.get("total_amount"), 0);
    }
}
