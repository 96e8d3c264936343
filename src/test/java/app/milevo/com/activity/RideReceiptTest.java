/*
 * Each test books ride r1 on the stub server and moves it to accepted, then advances it further
 * where the test needs it. The first test drives the ride status screen through the payment dialog
 * and a payment result, then reads the two activities started afterwards; the second opens the
 * receipt directly and checks every field; the third opens it for a ride that is not yet at
 * drop-off and expects an explanatory dialog. openReceipt waits for either outcome because an
 * unfinished ride never fills the order id.
 */
package app.milevo.com.activity;

import static app.milevo.com.activity.TripDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.time.Instant;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Ride.RideDetailActivity_;
import app.milevo.com.activity.Ride.RideReceiptActivity_;
import app.milevo.com.activity.Ride.RideReviewRatingActivity_;
import stubserver.StubServer;
import stubserver.TripApi;

/** The receipt of a finished ride: opened once the ride is paid (the last started, so on top), each field in its own view. */
@RunWith(RobolectricTestRunner.class)
public class RideReceiptTest {
    private StubServer server;
    /**
     * Server-side record of the booked ride; tests change it in place before opening the receipt.
     */
    private Map<String, Object> ride;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        TestSupport.signedIn(server);
        ride = TripDetailsTest.bookedRide(server);
        TripApi.advance(server, "r1", "accepted");
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> driver() {
        return (Map<String, Object>) ride.get("driver");
    }

    private RideReceiptActivity_ openReceipt() throws InterruptedException {
        RideReceiptActivity_ screen = Robolectric.buildActivity(RideReceiptActivity_.class, new Intent().putExtra("order_id", "r1")).setup().get();
        // Either outcome ends the wait: a filled order id for a finished ride, or a dialog when
        // there is no receipt.
        TestSupport.waitFor(() -> text(screen, R.id.txtOrderID).length() > 0 || ShadowDialog.getLatestDialog() != null);
        return screen;
    }

    @Test
    public void onceTheRideIsPaidItsReceiptOpensOverTheDriversRating() throws Exception {
        TripApi.advance(server, "r1", "dropoff");
        RideDetailActivity_ status = RideStatusTest.openRideStatus();
        status.findViewById(R.id.txtDoPayment).performClick();
        RideStatusTest.paymentDialog(null).findViewById(R.id.txtOk1).performClick();
        Intent pay = shadowOf(status).getNextStartedActivity();
        // Feeds back a cash payment of 12.50 as the payment screen's OK result, which is what
        // starts the receipt and rating screens.
        shadowOf(status).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("payment_type", "cash").putExtra("amount", "12.50"));

        // Order matters: the receipt is started first and the rating second, and
        // getNextStartedActivity reads them in that order.
        Intent receipt = shadowOf(status).getNextStartedActivity();
        assertEquals(RideReceiptActivity_.class.getName(), receipt.getComponent().getClassName());
        assertEquals("r1", receipt.getStringExtra("order_id"));
        Intent review = shadowOf(status).getNextStartedActivity();
        assertEquals(RideReviewRatingActivity_.class.getName(), review.getComponent().getClassName());
        assertEquals("r1", review.getStringExtra("id"));
        // The rating screen gets only the driver's first name, the part before the first space.
        assertEquals(((String) driver().get("name")).split(" ")[0], review.getStringExtra("name"));
        assertEquals(driver().get("image"), review.getStringExtra("image"));
        assertTrue(status.isFinishing());
    }

    @Test
    public void showsEachReceiptFieldInTheViewItsIdNames() throws Exception {
        TripApi.advance(server, "r1", "dropoff");
        ride.put("payment_type", "wallet");
        ride.put("payment_transaction_id", "tx42");
        ride.put("paid_at", Instant.parse("2030-01-15T12:30:00Z").toEpochMilli());
        // The default zone is switched only while the screen formats its dates and restored in
        // finally, so later tests keep the JVM default.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        RideReceiptActivity_ screen;
        try {
            screen = openReceipt();
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("Order Id #r1", text(screen, R.id.txtOrderID));
        assertEquals("Ada Lovelace", text(screen, R.id.txtCustomerName));
        assertEquals("+44 7700900123", text(screen, R.id.txtContact));
        assertEquals(ride.get("pickup_address"), text(screen, R.id.txtPickAddress));
        assertEquals(ride.get("drop_address"), text(screen, R.id.txtDropAddress));
        assertEquals("3.4 km", text(screen, R.id.txtDistance));
        assertEquals(driver().get("name"), text(screen, R.id.txtRiderName));
        assertEquals(driver().get("contact_no"), text(screen, R.id.txtRiderContact));
        assertEquals("Wallet", text(screen, R.id.txtPaymentType));
        assertEquals("tx42", text(screen, R.id.txtPaymentReference));
        // 12:30 UTC plus the +05:30 offset of Asia/Kolkata gives 18:00, shown as 06:00 PM.
        assertEquals("15 Jan,2030 06:00 PM", text(screen, R.id.txtTRNDate));
        // The paid amount 12.50 appears here without the trailing zero, unlike the status screen's
        // USD 12.50.
        assertEquals("USD 12.5", text(screen, R.id.txtTotal));
    }

    @Test
    public void aRideNotYetFinishedHasNoReceipt() throws Exception {
        // The ride is only accepted here, so the screen is expected to show the dialog instead of
        // filling its fields.
        openReceipt();
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_content);
        assertEquals("The receipt is ready once the ride is finished", message.getText().toString());
    }
}
