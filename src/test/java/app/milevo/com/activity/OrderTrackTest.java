/*
 * Exercises the ride tracking screen against one accepted ride with a driver, seeded on the stub
 * server before each test. Tests open it as a push would, then check the ride and driver on
 * screen, reloads by poll and by broadcast, location updates with and without permission, that
 * both stop on destroy, calling the driver, and cancelling. The seeded ride map is the server's
 * own record, so changing its status between loads changes what the next load returns.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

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
import app.milevo.com.activity.Food.OrderTrackActivity_;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTrackTest {
    private StubServer server;
    /**
     * Kept so tests can change the status the server returns and read back the status the server
     * sets on cancel.
     */
    private Map<String, Object> ride;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        Map<String, Object> user = TestSupport.signedIn(server);
        // Built by MyOrdersTest.ride with status accepted, then given a driver so the driver panel
        // is shown.
        ride = MyOrdersTest.ride("r1", user.get("_id"), "accepted", 1_700_000_000_000L);
        Map<String, Object> driver = new HashMap<>();
        driver.put("name", "Sam Driver");
        // The number the call button must dial.
        driver.put("contact_no", "7700900999");
        driver.put("image", "");
        // The driver's position is stored as numbers, while the ride's own coordinates are
        // strings.
        driver.put("latitude", 51.529);
        driver.put("longitude", -0.125);
        driver.put("vehicle_number", "LX21 ABC");
        ride.put("driver", driver);
        server.rides.add(ride);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    /**
     * The screen as a push opens it: the order's id, and no order_type. Each load that it sends (one at the start,
     * one more with a location fix) is answered and shown before the test moves on, so none lands after the
     * clock has moved and re-times the poll.
     */
    private OrderTrackActivity_ openTracking() throws Exception {
        Intent intent = new Intent().putExtra("order_id", "r1").putExtra("from", "notifi");
        OrderTrackActivity_ screen = Robolectric.buildActivity(OrderTrackActivity_.class, intent).setup().get();
        // Waits until the first load is answered; the driver's name in txtOrderId shows that the
        // answer was displayed.
        TestSupport.answered();
        assertEquals("Sam Driver", text(screen, R.id.txtOrderId).toString());
        return screen;
    }

    private static CharSequence text(OrderTrackActivity_ screen, int id) {
        return ((TextView) screen.findViewById(id)).getText();
    }

    private static long loads(StubServer server) {
        // The lock keeps the server from adding calls while the stream counts the
        // track/rideOrderTrack requests.
        synchronized (server.calls) {
            return server.calls.stream().filter(c -> c.path.equals("track/rideOrderTrack")).count();
        }
    }

    @Test
    public void trackingShowsTheRideAndItsDriverAndReloadsByPollAndBroadcast() throws Exception {
        // The permission and a fix are set before the screen opens, so it starts location updates
        // and sends the extra load with the fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5308);
        here.setLongitude(-0.1238);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(here);

        OrderTrackActivity_ screen = openTracking();
        assertEquals("Ride Tracking", text(screen, R.id.txtTitle).toString());
        assertEquals("USD 12.50", text(screen, R.id.txtUsername).toString());
        assertEquals("Accepted", text(screen, R.id.txtMsgFood).toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlDriverInfo).getVisibility());
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map[0].isMyLocationEnabled());

        // Moving the main-looper clock 30 seconds must fire at least one poll, which picks up the
        // status changed on the server in between.
        long before = loads(server);
        ride.put("status", "pickedup");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestSupport.answered();
        assertEquals("Pickedup", text(screen, R.id.txtMsgFood).toString());
        assertTrue(loads(server) > before);

        ride.put("status", "dropoff");
        // REFRESH_ORDER_SCREEN on the local broadcast manager reloads at once, without waiting for
        // the poll.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("REFRESH_ORDER_SCREEN"));
        TestSupport.answered();
        assertEquals("Dropoff", text(screen, R.id.txtMsgFood).toString());
    }

    @Test
    public void withoutALocationPermissionTheOrderStillLoadsAndNoUpdatesAreAsked() throws Exception {
        OrderTrackActivity_ screen = openTracking();
        assertEquals("Accepted", text(screen, R.id.txtMsgFood).toString());
        LocationManager locationManager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // Without the permission no location listener is registered, yet the order still loads and
        // shows.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void leavingTrackingStopsItsLocationUpdatesAndItsPoll() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        CountDownLatch left = new CountDownLatch(1);
        // Every track load blocks on the latch, so the first answer is still held on the server
        // when the screen is destroyed.
        server.withUser("track/rideOrderTrack", call -> {
            left.await();
            return server.ride(call.user, call.field("order_id"));
        });
        org.robolectric.android.controller.ActivityController<OrderTrackActivity_> tracking = Robolectric.buildActivity(
                OrderTrackActivity_.class, new Intent().putExtra("order_id", "r1")).setup();
        LocationManager locationManager = (LocationManager) tracking.get().getSystemService(Context.LOCATION_SERVICE);
        // With the permission, a listener is registered while the screen is up.
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        // Destroying the screen must remove its location listener.
        tracking.pause().stop().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // Releasing the latch lets the held answer arrive after destroy; a further minute of
        // looper time must then bring no new load, so neither the poll nor that late answer starts
        // another one.
        left.countDown();
        TestSupport.answered();
        long loaded = loads(server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestSupport.answered();
        assertEquals(loaded, loads(server));
    }

    @Test
    public void callDriverDialsTheDriversNumber() throws Exception {
        OrderTrackActivity_ screen = openTracking();
        screen.findViewById(R.id.imgCall).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // A tel: URI with the driver's contact_no; ACTION_CALL places the call directly instead of
        // opening the dialer.
        assertEquals("tel:7700900999", call.getDataString());
    }

    @Test
    public void cancelAfterConfirmingCancelsTheRideAndOpensTheDashboard() throws Exception {
        OrderTrackActivity_ screen = openTracking();
        screen.findViewById(R.id.txtCancelOrder).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txtOk1).performClick();
        // Waits for the server-side status to change, then settles so the toast and the next
        // screen are in place.
        TestSupport.waitFor(() -> "cancelled".equals(ride.get("status")));
        TestSupport.settle();

        assertEquals("cancelled", ride.get("status"));
        assertEquals("Ride cancelled", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DashboardActivity_.class.getName(), next.getComponent().getClassName());
        // role is passed as the string "1", so getStringExtra finds it.
        assertEquals("1", next.getStringExtra("role"));
    }

    @Test
    public void anEndedRideCannotBeCancelledAndSaysSo() throws Exception {
        // Set before the screen opens, so it loads a ride that has already ended.
        ride.put("status", "completed");
        OrderTrackActivity_ screen = openTracking();
        screen.findViewById(R.id.txtCancelOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1).performClick();
        // Waits until the latest dialog is a MaterialDialog with content text, the form in which
        // the refusal arrives.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null);

        assertEquals("This ride can no longer be cancelled",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // The refusal leaves the ride's status on the server unchanged.
        assertEquals("completed", ride.get("status"));
    }
}
