package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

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
import app.milevo.com.custom.SharedPrefs;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    private StubServer server;
    private Map<String, Object> user;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        user = TestSupport.signedIn(server);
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
        assertTrue(dashboard.findViewById(R.id.txtPrice).performClick());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WalletActivity_.class.getName(), next.getComponent().getClassName());

        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class, next).setup().get();
        TextView balance = wallet.findViewById(R.id.txtWalletAmount);
        TestSupport.waitFor(() -> balance.getText().length() > 0);
        assertEquals("USD 12.50", balance.getText().toString());
    }

    @Test
    public void anAmountIsNeededToAddMoneyAndGoesToTheCardScreen() {
        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        wallet.findViewById(R.id.txtSave).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());

        ((EditText) wallet.findViewById(R.id.etxtAmount)).setText("19.99");
        wallet.findViewById(R.id.txtSave).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(AddMoneyToWalletActivity_.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("19.99", next.intent.getStringExtra("amount"));
        assertEquals(1, next.requestCode);
    }

    @Test
    public void aTopUpWithoutAPaidPaymentIsRefusedAndTheBalanceStays() throws Exception {
        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        TestSupport.settle();
        ((EditText) wallet.findViewById(R.id.etxtAmount)).setText("5");
        wallet.findViewById(R.id.txtSave).performClick();
        Intent addMoney = shadowOf(wallet).getNextStartedActivity();
        shadowOf(wallet).receiveResult(addMoney, 1, new Intent().putExtra("amount", "5")
                .putExtra("stripe_payment_id", "pi_forged").putExtra("stripe_payment_token", "pi_forged_secret_x"));
        TestSupport.waitFor(() -> server.last("wallet/addToWallet") != null && ShadowDialog.getLatestDialog() != null);

        assertEquals("Payment not found", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals(12.5, StubServer.balance(user), 0);
        assertEquals("USD 12.50", ((TextView) wallet.findViewById(R.id.txtWalletAmount)).getText().toString());
    }

    @Test
    public void anEndedSessionGoesToLogin() throws Exception {
        SharedPrefs.getInstance().putString("app.milevo.comtoken", "expired");
        WalletActivity_ wallet = Robolectric.buildActivity(WalletActivity_.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        assertEquals(LoginWithEmailMobileActivity_.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
