/*
 * Each test books ride r1 and moves it to accepted; most then advance it to dropoff and open the
 * screen through openRideStatus, which waits for the status text so the assertions see loaded
 * data. openRideStatus and paymentDialog are package-visible so RideReceiptTest can reuse them to
 * reach the payment flow. The tests cover the shown fields, the location-listener lifecycle, the
 * offline retry, the fare dialog with its cancel and pay branches, and deletion after
 * confirmation.
 */
package app.milevo.com.activity;

import static app.milevo.com.activity.TripDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.DialogFragment;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Food.PaymentMethodActivity_;
import app.milevo.com.activity.Ride.RideDetailActivity_;
import stubserver.StubServer;
import stubserver.TripApi;

/** The ride's status after drop-off (RideDetailActivity_ as the ride_dropoff push opens it): details, fare, delete. */
@RunWith(RobolectricTestRunner.class)
public class RideStatusTest {
    private StubServer server;
    /**
     * Server record of the booked ride, read for the expected addresses and driver.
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

    /**
     * Opens ride r1 with the 'ride' source and an empty rest_name, and blocks until txtOrderNo,
     * which shows the status, is non-empty.
     */
    static RideDetailActivity_ openRideStatus() throws InterruptedException {
        Intent intent = new Intent().putExtra("from", "ride").putExtra("id", "r1").putExtra("rest_name", "");
        RideDetailActivity_ screen = Robolectric.buildActivity(RideDetailActivity_.class, intent).setup().get();
        TestSupport.waitFor(() -> text(screen, R.id.txtOrderNo).length() > 0);
        return screen;
    }

    /** Waits for a payment dialog other than the one given. */
    static Dialog paymentDialog(Dialog before) throws InterruptedException {
        // Comparing with the dialog passed in tells a new payment dialog from one ShadowDialog
        // still remembers, and null accepts any; the txtOk1 check passes over dialogs with another
        // layout.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1) != null);
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    private String driverName() {
        return (String) ((Map<String, Object>) ride.get("driver")).get("name");
    }

    @Test
    public void showsTheRidesStatusAddressesAmountAndDriver() throws Exception {
        TripApi.advance(server, "r1", "dropoff");
        RideDetailActivity_ screen = openRideStatus();
        // txtOrderNo shows the ride's status, not a number.
        assertEquals("dropoff", text(screen, R.id.txtOrderNo));
        assertEquals(ride.get("pickup_address"), text(screen, R.id.txtAddress));
        assertEquals(ride.get("drop_address"), text(screen, R.id.txtDeliveryTime));
        assertEquals("3.4 km", text(screen, R.id.txtDistance));
        assertEquals("USD 12.50", text(screen, R.id.txtTotal));
        screen.findViewById(R.id.txtTrackOrder).performClick();
        // Tapping track replaces the label with the driver's first name.
        assertEquals(driverName().split(" ")[0], text(screen, R.id.txtTrackOrder));
    }

    @Test
    public void thePositionIsFollowedOnlyOnceAllowedAndUntilTheScreenCloses() throws Exception {
        Intent intent = new Intent().putExtra("from", "ride").putExtra("id", "r1");
        ActivityController<RideDetailActivity_> screen = Robolectric.buildActivity(RideDetailActivity_.class, intent).setup();
        // With no device position set, no listener should be registered.
        assertEquals(List.of(), GoRideActivityTest.locationListeners());
        TestSupport.answered();
        screen.pause().stop().destroy();

        GoRideActivityTest.deviceAt(51.5034, -0.1276);
        screen = Robolectric.buildActivity(RideDetailActivity_.class, intent).setup();
        assertFalse(GoRideActivityTest.locationListeners().isEmpty());
        TestSupport.answered();
        screen.pause().stop().destroy();
        // Destroying the screen must remove every listener it added.
        assertEquals(List.of(), GoRideActivityTest.locationListeners());
    }

    @Test
    public void offlineTheRetryLoadsTheRideOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is off before the screen starts, so its first load fails and shows the
        // no-internet dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent().putExtra("from", "ride").putExtra("id", "r1");
        RideDetailActivity_ screen = Robolectric.buildActivity(RideDetailActivity_.class, intent).setup().get();
        TestSupport.settle();
        DialogFragment noInternet = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        shadowOf(cm).setActiveNetworkInfo(online);
        noInternet.getDialog().findViewById(R.id.txtTryAgain).performClick();
        TestSupport.waitFor(() -> text(screen, R.id.txtOrderNo).length() > 0);
        // The ride was left at accepted, which is what the status shows after the retry.
        assertEquals("accepted", text(screen, R.id.txtOrderNo));
    }

    @Test
    public void theFareComesFromTheDistanceAndRatePayGoesToPaymentAndCancelCloses() throws Exception {
        // Seeds one ride category at 2.0 per km; with the ride's 3.4 km the fare is 3.4 × 2.0 =
        // 6.80.
        server.seed.put("ride_categories", List.of(Map.of("_id", "c1", "rate_per_km", 2.0)));
        TripApi.advance(server, "r1", "dropoff");
        RideDetailActivity_ screen = openRideStatus();
        screen.findViewById(R.id.txtDoPayment).performClick();
        Dialog payment = paymentDialog(null);
        assertEquals("Your ride is of 6.80", ((android.widget.TextView) payment.findViewById(R.id.txtTitle1)).getText().toString());
        // Cancel only dismisses the dialog; nothing is started.
        payment.findViewById(R.id.txtCancel).performClick();
        assertFalse(payment.isShowing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.txtDoPayment).performClick();
        // The second click makes a new dialog, so the old one is passed in and the wait holds
        // until the new one appears.
        paymentDialog(payment).findViewById(R.id.txtOk1).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentMethodActivity_.class.getName(), pay.getComponent().getClassName());
        // The fare is passed as a two-decimal string together with the order id.
        assertEquals("6.80", pay.getStringExtra("amount"));
        assertEquals("r1", pay.getStringExtra("order_id"));
    }

    @Test
    public void deletingAfterTheConfirmationRemovesTheRideAndCloses() throws Exception {
        TripApi.advance(server, "r1", "dropoff");
        RideDetailActivity_ screen = openRideStatus();
        screen.findViewById(R.id.txtClear).performClick();
        // Confirming deletes the ride on the server, and the screen closes once that is done.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk1).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertTrue(server.rides.isEmpty());
    }
}
