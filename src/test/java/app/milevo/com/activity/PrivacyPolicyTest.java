/*
 * Tests for the privacy policy screen. The first test checks that the screen shows the text the
 * server seeded. The second makes the server's "policy" handler throw, finds the retry dialog
 * fragment the screen shows, puts in a working handler and presses try again. It then checks that
 * the new text appears and that the screen stays open.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.dialog.NoInternetDialog;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    @Test
    public void showsThePolicyText() throws Exception {
        // Only this test signs in; the retry test runs as a guest.
        TestSupport.signedIn(server);
        PrivacyPolicyActivity_ screen = Robolectric.buildActivity(PrivacyPolicyActivity_.class, new Intent()).setup().get();
        TestSupport.settle();
        assertEquals("Privacy Policy", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        // The text shown must equal the policy seeded on the server under "home_policy".
        assertEquals(server.seed.get("home_policy"), ((TextView) screen.findViewById(R.id.txtDesc)).getText().toString());
    }

    @Test
    public void tryAgainAfterAServerErrorLoadsThePolicyAgain() throws Exception {
        // A handler that throws makes the server fail every "policy" call until it is replaced.
        server.open("policy", call -> {
            throw new IllegalStateException("down");
        });
        PrivacyPolicyActivity_ screen = Robolectric.buildActivity(PrivacyPolicyActivity_.class, new Intent()).setup().get();
        TestSupport.settle();
        NoInternetDialog retry = null;
        // Picks the NoInternetDialog out of the screen's fragments; if several are present, the
        // last one is used. If none is shown, retry stays null and the click below fails the test.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoInternetDialog) retry = (NoInternetDialog) f;
        }
        // The handler is swapped before the tap so that the retried load gets content.
        server.open("policy", call -> java.util.Map.of("content", "Back again"));
        retry.getView().findViewById(R.id.txtTryAgain).performClick();
        TestSupport.settle();
        assertEquals("Back again", ((TextView) screen.findViewById(R.id.txtDesc)).getText().toString());
        // After recovering, the screen must still be open.
        assertTrue(!screen.isFinishing());
    }
}
