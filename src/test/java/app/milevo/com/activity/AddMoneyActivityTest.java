/*
 * Drives the wallet top-up screen against the stub server and a Stripe whose payment outcome a
 * test can set. Each test starts a server and a fresh device and signs in a user. It builds the
 * screen with an amount extra, types a card and confirms it in the dialog. It then checks toasts,
 * the message dialog, the requests the server recorded and the user's balance. The teardown resets
 * Stripe's outcome and the wallet's payment approval before stopping the server, because both are
 * set through static calls and would otherwise carry into the next test.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;

import java.util.Map;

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
import app.milevo.com.activity.Food.AddMoneyToWalletActivity_;
import stubserver.StubServer;
import stubserver.WalletApi;

@RunWith(RobolectricTestRunner.class)
public class AddMoneyActivityTest {
    private StubServer server;
    private Map<String, Object> user;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // Clears providers, broadcast receivers and Picasso left from earlier tests, so the screen
        // starts as on a new device.
        TestSupport.freshDevice();
        // Puts the user and a session on the server and saves the login in the prefs; user keeps
        // the token for the Authorization check.
        user = TestSupport.signedIn(server);
    }

    @After
    public void stopServer() {
        Stripe.setPaymentOutcome(StripeIntent.Status.RequiresPaymentMethod);
        WalletApi.approvePayments(false);
        TestSupport.stop(server);
    }

    /**
     * setup runs the screen through start-up, and settle lets its first server calls come back
     * before the test types anything.
     */
    private static AddMoneyToWalletActivity_ addMoney(Intent intent) throws Exception {
        AddMoneyToWalletActivity_ screen = Robolectric.buildActivity(AddMoneyToWalletActivity_.class, intent).setup().get();
        TestSupport.settle();
        return screen;
    }

    /** Types the card, taps save and confirms in the dialog. */
    private static void pay(Activity screen, String number, String expiry) {
        ((EditText) screen.findViewById(R.id.txtCardNo)).setText(number);
        ((EditText) screen.findViewById(R.id.txtCardName)).setText("Ada Lovelace");
        ((EditText) screen.findViewById(R.id.txtExpDate)).setText(expiry);
        ((TextView) screen.findViewById(R.id.txtCvv)).setText("123");
        // Save opens a confirmation dialog, and only its OK button starts the payment.
        screen.findViewById(R.id.txtSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1).performClick();
    }

    /**
     * Coloured toasts from ToastHelper carry a custom view whose R.id.text holds the message;
     * plain toasts have no view, so their text comes from ShadowToast.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast.getView() != null
                ? ((TextView) toast.getView().findViewById(R.id.text)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls until the latest dialog is a MaterialDialog with a content view and returns its text;
     * if none appears within waitFor's 10 s, the cast or getText below fails the test.
     */
    private static String messageShown() throws Exception {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null);
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void aWrongCardNumberOrAPastExpiryIsRefused() throws Exception {
        AddMoneyToWalletActivity_ screen = addMoney(new Intent().putExtra("amount", "10"));
        // The last digit breaks the Luhn check of this card number, so validation refuses it
        // before any payment call.
        pay(screen, "4242424242424241", "12/40");
        assertEquals(screen.getString(R.string.invalid_card_number), toast());
        // A valid number with a past expiry, so only the expiry message can appear.
        pay(screen, "4242424242424242", "01/20");
        assertEquals(screen.getString(R.string.enter_valid_expiry), toast());
        // Neither refusal reaches Stripe: the server recorded no payment intent request.
        assertEquals(null, server.last("stripe/v1/payment_intents"));
    }

    @Test
    public void anUnpaidCardIsDeclinedAndTheBalanceStays() throws Exception {
        AddMoneyToWalletActivity_ screen = addMoney(new Intent().putExtra("amount", "19.99"));
        // Spaces between the digit groups are accepted.
        pay(screen, "4242 4242 4242 4242", "12/40");

        assertEquals("Your card was declined.", messageShown());
        // The amount goes to Stripe in cents as text: 19.99 becomes "1999".
        assertEquals("1999", server.last("stripe/v1/payment_intents").field("amount"));
        // The app's own payments endpoint gets the session token as a Bearer Authorization header.
        assertEquals("Bearer " + user.get("token"), server.last("payments/v1/payment_intents").headers.get("authorization"));
        assertFalse(screen.isFinishing());
        // A delta of 0: a declined payment must leave the balance exactly unchanged.
        assertEquals(0, StubServer.balance(user), 0);
    }

    @Test
    public void afterTheSessionEndsNoPaymentIsStarted() throws Exception {
        AddMoneyToWalletActivity_ screen = addMoney(new Intent().putExtra("amount", "19.99"));
        // Dropping every session on the server makes the stored token unknown, so the app's call
        // is refused with Unauthorized and Stripe is never asked.
        server.sessions.clear();
        pay(screen, "4242 4242 4242 4242", "12/40");

        assertEquals("Unauthorized", messageShown());
        assertEquals(null, server.last("stripe/v1/payment_intents"));
    }

    @Test
    public void aPaidCardTopsUpTheWalletWhichShowsTheNewBalance() throws Exception {
        // Here the wallet backend approves payments and Stripe confirms them, the only test in
        // this class where a top-up goes through.
        WalletApi.approvePayments(true);
        Stripe.setPaymentOutcome(StripeIntent.Status.Succeeded);
        // Starting from the wallet screen checks that the amount typed there reaches the top-up
        // screen through the intent it starts.
        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        ((EditText) wallet.findViewById(R.id.etxtAmount)).setText("19.99");
        wallet.findViewById(R.id.txtSave).performClick();
        Intent toAddMoney = shadowOf(wallet).getNextStartedActivity();
        AddMoneyToWalletActivity_ screen = addMoney(toAddMoney);
        pay(screen, "4242 4242 4242 4242", "12/40");

        // Confirming the payment starts another activity; its class is read from the intent and
        // built for real, so its result can be passed back.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent auth = shadowOf(screen).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Activity relay = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(auth.getComponent().getClassName()), auth).setup().get();
        // Passes the relay's result to the top-up screen as the system would, and that result is
        // what lets the screen finish.
        shadowOf(screen).receiveResult(auth, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());
        TestSupport.waitFor(screen::isFinishing);
        // The top-up screen returns result code 1 on success, and the wallet is handed the same
        // code below.
        assertEquals(1, shadowOf(screen).getResultCode());

        shadowOf(wallet).receiveResult(toAddMoney, 1, shadowOf(screen).getResultIntent());
        TextView balance = wallet.findViewById(R.id.txtWalletAmount);
        // The wallet updates its balance after a server call, so the text is polled before the
        // assertion.
        TestSupport.waitFor(() -> balance.getText().toString().equals("USD 19.99"));
        assertEquals("USD 19.99", balance.getText().toString());
        // Also checked against the balance the server stores, with a small delta for floating
        // point.
        assertEquals(19.99, StubServer.balance(user), 1e-9);
        assertEquals("1999", server.last("stripe/v1/payment_intents").field("amount"));
        // The wallet credit carries the Stripe payment intent id, and Stripe payment intent ids
        // start with pi_.
        assertTrue(server.last("wallet/addToWallet").field("transaction_id").startsWith("pi_"));
    }
}
