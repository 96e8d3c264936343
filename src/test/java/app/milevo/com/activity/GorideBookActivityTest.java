/*
 * Robolectric tests for the ride booking screen, opened with the trip the ride home screen passes:
 * pickup and drop-off addresses and coordinates, a date, a time and from=book. startBooking builds
 * the screen and captures its map. openBooking then waits until a route polyline is drawn and the
 * nearest-driver request has been made, and settles so the fare rows are laid out. The tests cover
 * the directions request and drawn route, fares per vehicle category, promo codes online and
 * offline, the ride record the server stores on booking, and the redirect to login when no session
 * exists.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Ride.GorideBookActivity_;
import app.milevo.com.activity.Ride.RideSearchingActivity_;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.dialog.NoInternetDialog;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GorideBookActivityTest {
    private StubServer server;
    private GorideBookActivity_ book;
    /**
     * Set by the getMapAsync callback, so waits test it for null before reading markers or
     * polylines.
     */
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        TestSupport.signedIn(server);
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    /** The booking screen as the ride home's continue opens it: 10 Downing Street to King's Cross. */
    private void openBooking() throws Exception {
        startBooking();
        // The route and the fares come back in separate requests, so the wait needs both before
        // settling.
        TestSupport.waitFor(() -> map != null && !map.getPolylines().isEmpty() && server.last("customer/getNearestDriver") != null);
        TestSupport.settle();
    }

    private ActivityController<GorideBookActivity_> startBooking() {
        Intent intent = new Intent()
                .putExtra("pick_add", "10 Downing Street, London SW1A 2AA, UK").putExtra("pick_lat", "51.5034").putExtra("pick_long", "-0.1276")
                .putExtra("drop_add", "King's Cross Station, Euston Road, London N1 9AL, UK").putExtra("drop_lat", "51.5308").putExtra("drop_long", "-0.1238")
                .putExtra("date", "2030-05-01").putExtra("time", "09:05").putExtra("from", "book");
        // Returns the controller so a test can take the screen through destroy itself.
        ActivityController<GorideBookActivity_> screen = Robolectric.buildActivity(GorideBookActivity_.class, intent).setup();
        book = screen.get();
        ((SupportMapFragment) book.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        return screen;
    }

    private String text(int id) {
        return ((TextView) book.findViewById(id)).getText().toString();
    }

    private View row(int row) {
        RecyclerView list = book.findViewById(R.id.rvCarList);
        // findViewHolderForAdapterPosition returns only rows that are laid out, so the list must
        // have settled before this is called.
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private String rowText(int row, int id) {
        return ((TextView) row(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRouteBetweenBothPointsAndTheFaresOfEachCategory() throws Exception {
        openBooking();

        assertEquals("51.5034,-0.1276", server.last("maps/api/directions/json").field("origin"));
        assertEquals("51.5308,-0.1238", server.last("maps/api/directions/json").field("destination"));
        // Two markers: the pickup with the current-location icon and the drop-off with the green
        // pin.
        assertEquals(2, map.getMarkers().size());
        assertEquals(new LatLng(51.5034, -0.1276), map.getMarkers().get(0).getPosition());
        assertEquals(R.drawable.ride_current_location_icon, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(new LatLng(51.5308, -0.1238), map.getMarkers().get(1).getPosition());
        assertEquals(R.drawable.ride_greenpin_icon, map.getMarkers().get(1).getIcon().getResourceId());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(new LatLng(51.5034, -0.1276), line.get(0));
        assertEquals(new LatLng(51.5308, -0.1238), line.get(line.size() - 1));
        // The camera sits at the midpoint: (51.5034 + 51.5308) / 2 = 51.5171 and (-0.1276 +
        // -0.1238) / 2 = -0.1257, within 0.001.
        assertEquals(51.5171, map.getCameraTarget().latitude, 0.001);
        assertEquals(-0.1257, map.getCameraTarget().longitude, 0.001);

        assertEquals("51.5034", server.last("customer/getNearestDriver").field("source_latitude"));
        assertEquals("-0.1238", server.last("customer/getNearestDriver").field("destination_longitude"));
        // The first row is the Go-mini category at USD 3.67 with a 6 min estimate, and its fare is
        // also shown as the total in txtLocationTitle.
        assertEquals("Go-mini", rowText(0, R.id.txtGoCar));
        assertEquals("USD 3.67", rowText(0, R.id.txtCarAmount));
        assertEquals("Est. Time :6 min", rowText(0, R.id.txtGoCarDesc));
        assertEquals("USD 5.50", rowText(1, R.id.txtCarAmount));
        assertEquals("USD 3.67", text(R.id.txtLocationTitle));
        assertEquals(View.VISIBLE, book.findViewById(R.id.txtViewAll).getVisibility());
        // View all adds a third row. Tapping that row's layCar makes its USD 7.65 the total.
        book.findViewById(R.id.txtViewAll).performClick();
        TestSupport.settle();
        assertEquals("USD 7.65", rowText(2, R.id.txtCarAmount));
        row(2).findViewById(R.id.layCar).performClick();
        assertEquals("USD 7.65", text(R.id.txtLocationTitle));
        // After View all is toggled again, the first row has no background.
        book.findViewById(R.id.txtViewAll).performClick();
        TestSupport.settle();
        assertNull(row(0).getBackground());
    }

    @Test
    public void withoutLocationAllowedNoLocationUpdatesAreAskedFor() throws Exception {
        openBooking();
        // deviceAt is not called, so the screen registers no location listener.
        assertEquals(List.of(), GoRideActivityTest.locationListeners());
    }

    @Test
    public void withLocationAllowedTheUsersPhotoMarksTheirPositionWithTheMapsControlsUntilTheScreenCloses() throws Exception {
        GoRideActivityTest.deviceAt(51.5034, -0.1276);
        // The user image preference points at a saved copy of a server file, giving the screen a
        // photo to draw the user's marker from.
        SharedPrefs.getInstance().putString("app.milevo.comuser_image", server.saveFile("users", server.files.get("uploads/drivers/grace.png")));
        ActivityController<GorideBookActivity_> screen = startBooking();
        System.gc();
        // Three markers this time: pickup, drop-off and the user's position. The loop picks the
        // one whose icon holds a bitmap, which is the photo.
        TestSupport.waitFor(() -> map != null && map.getMarkers().size() == 3);
        Marker me = null;
        for (Marker m : map.getMarkers()) {
            if (m.getIcon().getBitmap() != null) me = m;
        }
        assertEquals(new LatLng(51.5034, -0.1276), me.getPosition());
        assertTrue(map.isMyLocationEnabled());
        assertTrue(map.getUiSettings().isZoomControlsEnabled());
        assertFalse(GoRideActivityTest.locationListeners().isEmpty());
        TestSupport.settle();
        // Destroying the screen must unregister its location listener.
        screen.pause().stop().destroy();
        assertEquals(List.of(), GoRideActivityTest.locationListeners());
    }

    @Test
    public void aRouteTheDirectionsServiceRefusesLeavesTheMapBareAndTheFaresShown() throws Exception {
        // The directions endpoint fails with an error message, so no route is drawn. The wait is
        // therefore on both requests rather than on a polyline.
        server.web("maps/api/directions/json", call -> {
            throw new StubServer.Fail("The provided API key is invalid.");
        });
        startBooking();
        TestSupport.waitFor(() -> server.last("maps/api/directions/json") != null && server.last("customer/getNearestDriver") != null);
        TestSupport.settle();
        // Neither markers nor a polyline are drawn, yet the fare list and the total still appear.
        assertEquals(List.of(), map.getMarkers());
        assertEquals(List.of(), map.getPolylines());
        assertEquals("USD 3.67", text(R.id.txtLocationTitle));
        assertEquals("Go-mini", rowText(0, R.id.txtGoCar));
    }

    @Test
    public void aKnownPromoCodeLowersTheFareAndAnUnknownOneShowsTheServersMessage() throws Exception {
        openBooking();
        ((TextView) book.findViewById(R.id.txtPromocode)).setText("NOPE");
        book.findViewById(R.id.txtApply).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // An unknown code shows the server's message in a MaterialDialog and leaves the total at
        // USD 3.67.
        assertEquals("Invalid promo code", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertEquals("USD 3.67", text(R.id.txtLocationTitle));

        ((TextView) book.findViewById(R.id.txtPromocode)).setText("RIDE10");
        book.findViewById(R.id.txtApply).performClick();
        // RIDE10 brings the total to USD 3.30, and the request carries the undiscounted total of
        // 3.67.
        TestSupport.waitFor(() -> text(R.id.txtLocationTitle).equals("USD 3.30"));
        assertEquals("USD 3.30", text(R.id.txtLocationTitle));
        assertEquals("Promo code applied", ShadowToast.getTextOfLatestToast());
        assertEquals("3.67", server.last("customer/applyPromocode").field("total_amount"));
    }

    @Test
    public void applyingOfflineOffersATryAgainThatAppliesThePromoOnceOnline() throws Exception {
        openBooking();
        ConnectivityManager connectivity = book.getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be restored before try again is tapped.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, applying shows a NoInternetDialog instead of sending the promo
        // request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((TextView) book.findViewById(R.id.txtPromocode)).setText("RIDE10");
        book.findViewById(R.id.txtApply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is read as the last fragment the manager holds.
        NoInternetDialog offline = (NoInternetDialog) book.getSupportFragmentManager().getFragments().get(book.getSupportFragmentManager().getFragments().size() - 1);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once back online, try again repeats the promo request, and the total becomes USD 3.30.
        offline.getDialog().findViewById(R.id.txtTryAgain).performClick();
        TestSupport.waitFor(() -> text(R.id.txtLocationTitle).equals("USD 3.30"));
        assertEquals("USD 3.30", text(R.id.txtLocationTitle));
    }

    @Test
    public void bookingRecordsTheRideWithAllItsFieldsAndOpensTheSearchingScreen() throws Exception {
        openBooking();
        ((TextView) book.findViewById(R.id.txtPromocode)).setText("RIDE10");
        book.findViewById(R.id.txtApply).performClick();
        TestSupport.waitFor(() -> text(R.id.txtLocationTitle).equals("USD 3.30"));
        ((TextView) book.findViewById(R.id.etxtNotes)).setText("Blue door");

        book.findViewById(R.id.txtConfirm).performClick();
        // Booking stores a ride record on the server. Settling afterwards lets the toast and the
        // next screen appear before they are checked.
        TestSupport.waitFor(() -> !server.rides.isEmpty());
        TestSupport.settle();

        Map<String, Object> ride = server.rides.get(0);
        assertEquals("u1", ride.get("user_id"));
        assertEquals("pending", ride.get("status"));
        assertEquals("10 Downing Street, London SW1A 2AA, UK", ride.get("pickup_address"));
        assertEquals("King's Cross Station, Euston Road, London N1 9AL, UK", ride.get("drop_address"));
        assertEquals("51.5034", ride.get("source_latitude"));
        assertEquals("-0.1238", ride.get("destination_longitude"));
        // No row was tapped, so the vehicle type is the first row's category.
        assertEquals("cat_mini", ride.get("vehicle_type_id"));
        // The schedule date and time come straight from the intent extras.
        assertEquals("2030-05-01", ride.get("schedule_date"));
        assertEquals("09:05", ride.get("time_from"));
        assertEquals("RIDE10", ride.get("promo_code"));
        assertEquals("Blue door", ride.get("notes"));
        assertEquals("3.06", ride.get("km"));
        assertEquals("6 min", ride.get("estimation_time"));
        // price is the discounted total and actual_amount the undiscounted one, and discount_amt
        // is their difference: 3.67 - 3.30 = 0.37.
        assertEquals("3.30", ride.get("price"));
        assertEquals("3.67", ride.get("actual_amount"));
        assertEquals("0.37", ride.get("discount_amt"));
        assertNotNull(ride.get("_id"));
        assertTrue(ride.get("created_at") instanceof Long);

        assertEquals("Your ride is booked. We are finding you a driver", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(RideSearchingActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(book.isFinishing());
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreen() throws Exception {
        // With no sessions on the server, the booking screen opens the login screen and finishes.
        server.sessions.clear();
        openBooking();
        assertEquals(LoginWithEmailMobileActivity_.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        assertTrue(book.isFinishing());
    }
}
