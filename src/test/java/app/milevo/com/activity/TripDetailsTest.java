/*
 * Tests the trip details screen against a StubServer that holds one pending ride, r1. Each test
 * signs in and seeds the ride, and most advance it to accepted through TripApi before opening the
 * screen. The screen loads the ride from the server in the background. Assertions read the same
 * ride map the server holds, so a change the server makes appears directly in the field ride.
 * driver() reads the driver entry from that map.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Ride.GorideBookActivity_;
import stubserver.StubServer;
import stubserver.TripApi;

/** Trip details of an accepted ride (GorideBookActivity_ as the ride_accepted push opens it): confirm, cancel, call. */
@RunWith(RobolectricTestRunner.class)
public class TripDetailsTest {
    private StubServer server;
    private Map<String, Object> ride;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        TestSupport.signedIn(server);
        ride = bookedRide(server);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    /** A ride as customer/bookRide stores it: 3.4 km for 12.50. */
    static Map<String, Object> bookedRide(StubServer server) {
        Map<String, Object> ride = new HashMap<>();
        ride.put("_id", "r1");
        ride.put("user_id", "u1");
        ride.put("status", "pending");
        ride.put("created_at", System.currentTimeMillis());
        ride.put("source_latitude", "51.5033635");
        ride.put("source_longitude", "-0.1276248");
        ride.put("pickup_address", "10 Downing Street, London SW1A 2AA, UK");
        ride.put("destination_latitude", "51.5308");
        ride.put("destination_longitude", "-0.1238");
        ride.put("drop_address", "King's Cross Station, Euston Road, London N1 9AL, UK");
        ride.put("vehicle_type_id", "c1");
        ride.put("price", "12.50");
        ride.put("actual_amount", "12.50");
        ride.put("discount_amt", "0");
        ride.put("km", "3.4");
        ride.put("estimation_time", "12 min");
        ride.put("schedule_date", "2030-01-01");
        ride.put("time_from", "10:00");
        ride.put("promo_code", "");
        ride.put("notes", "");
        // The server keeps this same map object, so changes it makes, such as the cancelled status
        // or confirm_notes, show up in the returned map.
        server.rides.add(ride);
        return ride;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> driver() {
        return (Map<String, Object>) ride.get("driver");
    }

    private GorideBookActivity_ openTripDetails() throws InterruptedException {
        // Date and time are empty, order_id names the seeded ride r1, and from marks a
        // notification launch.
        Intent intent = new Intent().putExtra("date", "").putExtra("time", "").putExtra("order_id", "r1").putExtra("from", "notification");
        GorideBookActivity_ screen = Robolectric.buildActivity(GorideBookActivity_.class, intent).setup().get();
        // Waits for either outcome of the background load: the fare text filled in, or a dialog
        // such as the no-driver message.
        TestSupport.waitFor(() -> text(screen, R.id.txtGoCarDescDetail).length() > 0 || ShadowDialog.getLatestDialog() != null);
        return screen;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * performClick returns true only when the view has a click listener, so the assertion also
     * shows the button is wired. The latest dialog must still be showing.
     */
    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(id).performClick());
    }

    @Test
    public void showsTheFareAndTheDriversNamePhotoAndEta() throws Exception {
        TripApi.advance(server, "r1", "accepted");
        GorideBookActivity_ screen = openTripDetails();
        assertEquals("Trip Details", text(screen, R.id.txtTitle));
        // The seeded 12.50 is shown with a USD prefix.
        assertEquals("USD 12.50", text(screen, R.id.txtGoCarDescDetail));
        assertEquals(driver().get("name"), text(screen, R.id.txtDriverName));
        assertEquals(driver().get("vehicle_number"), text(screen, R.id.txtGoCarDetail));
        // This ETA differs from the seeded estimation_time of 12 min.
        assertEquals("ETA 2 min", text(screen, R.id.txtCarAmountDetail));
        // The width of the driver photo, as TestSupport reports it once the photo is loaded into
        // the image view.
        assertEquals(64, TestSupport.loadedImageWidth(screen.findViewById(R.id.imgDriver)));
    }

    @Test
    public void aRideNoDriverHasAcceptedShowsTheServersMessage() throws Exception {
        // Without advancing, the ride stays pending and the screen shows the server's message in
        // the MaterialDialog content view.
        openTripDetails();
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_content);
        assertEquals("No driver has accepted this ride yet", message.getText().toString());
    }

    @Test
    public void confirmingWithNotesShowsEnjoyYourRideThenTheDashboard() throws Exception {
        TripApi.advance(server, "r1", "accepted");
        GorideBookActivity_ screen = openTripDetails();
        ((TextView) screen.findViewById(R.id.etxtNotesDetail)).setText("Blue door");
        screen.findViewById(R.id.txtConfirmBooking).performClick();
        // txtOk1 answers the confirmation dialog. confirm_notes appears on the ride only once the
        // server has handled the request. Settling afterwards lets the screen show the next
        // dialog, whose txtOk leads to the dashboard.
        clickInDialog(R.id.txtOk1);
        TestSupport.waitFor(() -> ride.containsKey("confirm_notes"));
        TestSupport.settle();
        assertEquals("Blue door", ride.get("confirm_notes"));
        clickInDialog(R.id.txtOk);
        assertEquals(DashboardActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingCancelsTheRideOnTheServerAndGoesToTheDashboard() throws Exception {
        TripApi.advance(server, "r1", "accepted");
        GorideBookActivity_ screen = openTripDetails();
        screen.findViewById(R.id.txtCancel).performClick();
        clickInDialog(R.id.txtOk1);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // finds it.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("cancelled", ride.get("status"));
        assertEquals(DashboardActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callingTheDriverDialsTheDriversPhoneNumber() throws Exception {
        TripApi.advance(server, "r1", "accepted");
        GorideBookActivity_ screen = openTripDetails();
        screen.findViewById(R.id.imgCall).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        // ACTION_CALL places the call directly, unlike ACTION_DIAL. Its data is a tel: URI of the
        // driver's contact_no.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + driver().get("contact_no"), call.getData().toString());
    }
}
