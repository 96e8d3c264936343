/*
 * Drives the splash screen under Robolectric against a local StubServer and checks where it sends
 * the user: to the email or mobile login when no session is stored, to the dashboard when one is,
 * and with a tapped push's extras renamed and passed on. Each test starts the server and resets
 * the device first, then stops the server afterwards. routeFromSplash builds the splash with an
 * optional launch intent, advances the main looper by one second so work the splash posts with a
 * delay can run, and returns the intent it started.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.home.HomeFragment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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

    private Intent routeFromSplash() {
        return routeFromSplash(null);
    }

    private Intent routeFromSplash(Intent launch) {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The splash must close itself once it has started the next screen, so a splash still open
        // after that second fails here.
        assertTrue(splash.isFinishing());
        // getNextStartedActivity takes the intent off the queue and gives null when nothing was
        // started, in which case the callers' getComponent calls throw.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void nobodyLoggedInGoesToLogin() {
        Intent next = routeFromSplash();
        assertEquals(LoginWithEmailMobileActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSavedSessionGoesToTheDashboardWithItsHomeAndTabs() {
        // The session is just this flag, whose key joins the package name and is_login with no
        // separator, plus the stored role.
        SharedPrefs.getInstance().putBoolean("app.milevo.comis_login", true);
        SharedPrefs.getInstance().putString("role", "1");
        Intent next = routeFromSplash();
        assertEquals(DashboardActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("role"));

        // The dashboard is built from the very intent the splash produced. Idling the looper lets
        // its posted fragment work finish before the container is checked.
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        for (int tab : new int[] {R.id.txtHome, R.id.txtHistory, R.id.txtSearch, R.id.txtHelp, R.id.txtAccount}) {
            assertNotNull(dashboard.findViewById(tab));
            assertEquals(View.VISIBLE, dashboard.findViewById(tab).getVisibility());
        }
    }

    @Test
    public void aTappedPushHasItsOrderExtrasForwardedToTheDashboard() {
        SharedPrefs.getInstance().putBoolean("app.milevo.comis_login", true);
        Intent next = routeFromSplash(new Intent().putExtra("status", "ride_dropoff").putExtra("order_id", "o7")
                .putExtra("from", "ride").putExtra("order_type", "ride").putExtra("total_amount", "12.50"));
        assertEquals(DashboardActivity_.class.getName(), next.getComponent().getClassName());
        // No role is stored in this test, so the routed role falls back to "0".
        assertEquals("0", next.getStringExtra("role"));
        // The push's status comes out renamed as order_status, and its order_id is copied to both
        // order_id and id.
        assertEquals("ride_dropoff", next.getStringExtra("order_status"));
        assertEquals("o7", next.getStringExtra("order_id"));
        assertEquals("o7", next.getStringExtra("id"));
        assertEquals("ride", next.getStringExtra("from"));
        assertEquals("ride", next.getStringExtra("order_type"));
        assertEquals("12.50", next.getStringExtra("total_amount"));

        // A second splash in the same test reuses the stored session. A push without order_type
        // leaves that extra unset.
        next = routeFromSplash(new Intent().putExtra("status", "completed").putExtra("order_id", "o8")
                .putExtra("business_name", "Milevo Cabs").putExtra("business_image", "b.png"));
        assertEquals("completed", next.getStringExtra("order_status"));
        assertEquals("Milevo Cabs", next.getStringExtra("business_name"));
        assertEquals("b.png", next.getStringExtra("business_image"));
        assertEquals("o8", next.getStringExtra("id"));
        assertNull(next.getStringExtra("order_type"));
    }
}
