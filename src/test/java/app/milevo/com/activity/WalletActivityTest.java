/*
 * Exercises the wallet screen against a StubServer. The tests cover the balance reached from the
 * dashboard, the amount needed before the card screen opens, a top-up refused when the server
 * knows no paid payment, a paid top-up recorded through the retry dialog, and an ended session
 * sent to login. The card screen itself is not run. Tests capture the intent the wallet starts for
 * result and feed back a result carrying the amount, payment id and token, as that screen would.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Food.AddMoneyToWalletActivity_;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.utills.AppConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;
import stubserver.WalletApi;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    private StubServer server;
    private Map<String, Object> user;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        user = TestSupport.signedIn(server);
        // The user map is the server's own record, so this sets a starting balance of 12.5, shown
        // as USD 12.50.
        user.put("wallet", 12.5);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    @Test
    public void theDashboardBalanceOpensTheWalletWhichShowsTheBalance() throws Exception {
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        TestSupport.settle();
        // A true result means the balance view has a click listener.
        assertTrue(dashboard.findViewById(R.id.txtPrice).performClick());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WalletActivity_.class.getName(), next.getComponent().getClassName());

        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class, next).setup().get();
        TextView balance = wallet.findViewById(R.id.txtWalletAmount);
        // The balance arrives from the server asynchronously, so the test waits until the text is
        // non-empty.
        TestSupport.waitFor(() -> balance.getText().length() > 0);
        assertEquals("USD 12.50", balance.getText().toString());
    }

    @Test
    public void anAmountIsNeededToAddMoneyAndGoesToTheCardScreen() {
        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        wallet.findViewById(R.id.txtSave).performClick();
        // An empty amount only shows a toast; had it started a screen, that intent would be the
        // one read below and the 19.99 check would fail.
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());

        ((EditText) wallet.findViewById(R.id.etxtAmount)).setText("19.99");
        wallet.findViewById(R.id.txtSave).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(AddMoneyToWalletActivity_.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("19.99", next.intent.getStringExtra("amount"));
        // Request code 1 is the code the later tests pass back through receiveResult.
        assertEquals(1, next.requestCode);
    }

    @Test
    public void aTopUpWithoutAPaidPaymentIsRefusedAndTheBalanceStays() throws Exception {
        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        TestSupport.settle();
        ((EditText) wallet.findViewById(R.id.etxtAmount)).setText("5");
        wallet.findViewById(R.id.txtSave).performClick();
        Intent addMoney = shadowOf(wallet).getNextStartedActivity();
        // The payment id and token here match no paid payment on the server, so addToWallet is
        // refused.
        shadowOf(wallet).receiveResult(addMoney, 1, new Intent().putExtra("amount", "5")
                .putExtra("stripe_payment_id", "pi_forged").putExtra("stripe_payment_token", "pi_forged_secret_x"));
        // Waits until the server has logged the addToWallet call and the error dialog is up.
        TestSupport.waitFor(() -> server.last("wallet/addToWallet") != null && ShadowDialog.getLatestDialog() != null);

        assertEquals("Payment not found", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // A delta of 0 means the balance must still be exactly 12.5.
        assertEquals(12.5, StubServer.balance(user), 0);
        assertEquals("USD 12.50", ((TextView) wallet.findViewById(R.id.txtWalletAmount)).getText().toString());
    }

    /** A card payment of that many cents that the bank approved, made as the card screen makes it: its intent's id. */
    private String paidCardPayment(String cents) throws Exception {
        WalletApi.approvePayments(true);
        OkHttpClient http = new OkHttpClient();
        Request.Builder call = new Request.Builder().header("Authorization", "Bearer " + user.get("token"));
        // Creates a payment intent for the given cents and reads its id from the JSON answer. The
        // confirm call below pays it with pm_card, and its response is closed unread.
        String id = (String) new Gson().fromJson(http.newCall(call.url(AppConfig.stripeBaseUrl + "payment_intents")
                .post(new FormBody.Builder().add("amount", cents).add("currency", "USD").build()).build())
                .execute().body().string(), Map.class).get("id");
        http.newCall(call.url(AppConfig.stripeBaseUrl + "payment_intents/" + id + "/confirm")
                .post(new FormBody.Builder().add("payment_method", "pm_card").build()).build()).execute().close();
        return id;
    }

    @Test
    public void aPaidTopUpThatCouldNotBeSentIsRecordedByTheRetry() throws Exception {
        // 1999 cents equals the 19.99 typed below, so the paid amount matches the top-up.
        String paid = paidCardPayment("1999");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        TestSupport.settle();
        ((EditText) wallet.findViewById(R.id.etxtAmount)).setText("19.99");
        wallet.findViewById(R.id.txtSave).performClick();
        Intent addMoney = shadowOf(wallet).getNextStartedActivity();
        // The network is removed only after the card screen was started, so the payment exists but
        // sending the top-up fails and the screen shows its no-internet dialog fragment.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(wallet).receiveResult(addMoney, 1, new Intent().putExtra("amount", "19.99")
                .putExtra("stripe_payment_id", paid).putExtra("stripe_payment_token", paid + "_secret"));
        TestSupport.settle();
        DialogFragment noInternet = (DialogFragment) wallet.getSupportFragmentManager().getFragments().get(0);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Try Again resends with the network back, and 12.50 plus 19.99 gives the awaited USD
        // 32.49.
        noInternet.getDialog().findViewById(R.id.txtTryAgain).performClick();
        TextView balance = wallet.findViewById(R.id.txtWalletAmount);
        TestSupport.waitFor(() -> balance.getText().toString().equals("USD 32.49"));

        assertEquals("USD 32.49", balance.getText().toString());
        // The 1e-9 delta allows for 12.5 + 19.99 not being exactly 32.49 as a double.
        assertEquals(32.49, StubServer.balance(user), 1e-9);
        // The server stores the payment intent id as the transaction id.
        assertEquals(paid, server.last("wallet/addToWallet").field("transaction_id"));
    }

    @Test
    public void anEndedSessionGoesToLogin() throws Exception {
        // With a token the server does not accept stored under the app's token key, the wallet
        // must open login with no tap.
        SharedPrefs.getInstance().putString("app.milevo.comtoken", "expired");
        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        assertEquals(LoginWithEmailMobileActivity_.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
