/*
 * Checks the searching screen's ten-second countdown and its two ways back to the dashboard,
 * advancing the main looper's clock instead of waiting in real time. setUp signs in and stores
 * role 1, which the dashboard intent is expected to carry.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Ride.RideSearchingActivity_;
import app.milevo.com.custom.SharedPrefs;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RideSearchingTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        TestSupport.signedIn(server);
        SharedPrefs.getInstance().putString("role", "1");
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void countsDownTenSecondsThenOpensTheDashboard() {
        RideSearchingActivity_ searching = Robolectric.buildActivity(RideSearchingActivity_.class).setup().get();
        // After 1.5 s of looper time the label reads 08.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Minimize in 08 second", ((TextView) searching.findViewById(R.id.txtTimer)).getText().toString());
        // Back is ignored during the countdown: the screen keeps running and starts nothing.
        searching.onBackPressed();
        assertFalse(searching.isFinishing());
        assertNull(shadowOf(searching).getNextStartedActivity());

        // Nine more seconds bring the clock to 10.5 s, past the end of the ten-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Intent next = shadowOf(searching).getNextStartedActivity();
        assertEquals(DashboardActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("role"));
        assertTrue(searching.isFinishing());
    }

    @Test
    public void cancelOpensTheDashboardAtOnce() {
        RideSearchingActivity_ searching = Robolectric.buildActivity(RideSearchingActivity_.class).setup().get();
        // Cancel skips the rest of the countdown.
        searching.findViewById(R.id.txtCancel).performClick();
        assertEquals(DashboardActivity_.class.getName(), shadowOf(searching).getNextStartedActivity().getComponent().getClassName());
        assertTrue(searching.isFinishing());
    }
}
