/*
 * Robolectric tests for the ride home screen. It shows a Google map at the device's position with
 * nearby cabs, lets the user choose pickup and drop-off through an address picker, pick a meeting
 * point and a later date and time, and then opens the booking screen. deviceAt grants fine
 * location and feeds one GPS fix to the LocationManager shadow. Addresses come from the
 * DeviceGeocoder shadow installed by @Config, seeded from the server's places list. openRide keeps
 * the controller so a test can drive the screen to destroy, and captures the map through the
 * fragment's getMapAsync. deviceAt and locationListeners are package-visible so the booking
 * screen's test can reuse them.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.DeviceGeocoder;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Ride.GoRideActivity_;
import app.milevo.com.activity.Ride.GorideBookActivity_;
import app.milevo.com.activity.Ride.RideAddressSelectionActivity_;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class GoRideActivityTest {
    private StubServer server;
    /**
     * Kept so a test can run pause, stop and destroy and then check that location listeners were
     * removed.
     */
    private ActivityController<GoRideActivity_> screen;
    private GoRideActivity_ ride;
    /**
     * Filled by the getMapAsync callback in openRide and null until that callback runs, which is
     * why openRide settles before returning.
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

    /** The device's position, as its GPS reports it once the user has allowed location. */
    static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation makes the fix the provider's latest location and passes it to the
        // listeners registered at that moment.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    private void openRide() throws Exception {
        screen = Robolectric.buildActivity(GoRideActivity_.class).setup();
        ride = screen.get();
        ((SupportMapFragment) ride.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        TestSupport.settle();
    }

    /** The listeners that the device's location service still sends fixes to. */
    static List<LocationListener> locationListeners() {
        // Empty when the screen never registered a listener or has removed it on destroy.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).getLocationUpdateListeners();
    }

    private String text(int id) {
        return ((TextView) ride.findViewById(id)).getText().toString();
    }

    /** Taps a view that opens an address picker, and hands the picker's result back as the picker would. */
    private Intent choose(int id, String address, String lat, String lng) {
        // The tap must start the address picker. The reply echoes the picker's own "for" value so
        // the screen can tell a pickup from a drop-off address.
        ride.findViewById(id).performClick();
        Intent picker = shadowOf(ride).getNextStartedActivity();
        assertEquals(RideAddressSelectionActivity_.class.getName(), picker.getComponent().getClassName());
        Intent result = new Intent().putExtra("address", address).putExtra("lat", lat).putExtra("long", lng)
                .putExtra("for", picker.getStringExtra("for"));
        // Delivered against the picker intent with result code 101.
        shadowOf(ride).receiveResult(picker, 101, result);
        return picker;
    }

    @Test
    public void opensOnTheUsersPositionWithItsAddressAndTheCabsNearby() throws Exception {
        deviceAt(51.5034, -0.1276);
        DeviceGeocoder.places = server.seedList("places");
        openRide();
        // Four markers are expected: three nearby cabs plus the user's own position.
        TestSupport.waitFor(() -> map.getMarkers().size() == 4);

        assertEquals("10 Downing Street, London SW1A 2AA, UK", text(R.id.txtLocationHeader));
        // The nearest-cab request carries the GPS fix's coordinates as text.
        assertEquals("51.5034", server.last("customer/getNearestCab").field("latitude"));
        assertEquals("-0.1276", server.last("customer/getNearestCab").field("longitude"));
        List<LatLng> cabs = new ArrayList<>();
        Marker me = null;
        for (Marker m : map.getMarkers()) {
            // Cab markers have no icon while the user's marker has a drawable icon, which is how
            // the loop tells them apart.
            if (m.getIcon() == null) cabs.add(m.getPosition());
            else me = m;
        }
        assertEquals(List.of(new LatLng(51.5055, -0.13), new LatLng(51.501, -0.124), new LatLng(51.515, -0.142)), cabs);
        assertEquals(new LatLng(51.5034, -0.1276), me.getPosition());
        assertEquals(R.drawable.ride_current_location_icon, me.getIcon().getResourceId());
        // The camera is centred on the fix at zoom 14.
        assertEquals(new LatLng(51.5034, -0.1276), map.getCameraTarget());
        assertEquals(14.0f, map.getCameraZoom(), 0);
    }

    @Test
    public void locationIsFollowedOnlyOnceAllowedWithTheMapsOwnControlsAndUntilTheScreenCloses() throws Exception {
        openRide();
        // Without permission, no listener is registered and the map's my-location layer is off.
        assertEquals(List.of(), locationListeners());
        assertFalse(map.isMyLocationEnabled());
        // The first screen is destroyed before permission is granted, so only the second opening
        // runs with location allowed.
        screen.pause().stop().destroy();

        deviceAt(51.5034, -0.1276);
        openRide();
        assertTrue(map.isMyLocationEnabled());
        assertTrue(map.getUiSettings().isZoomControlsEnabled());
        assertFalse(locationListeners().isEmpty());
        screen.pause().stop().destroy();
        // Destroying the screen removes every listener it registered.
        assertEquals(List.of(), locationListeners());
    }

    @Test
    public void continueChecksPickupThenDropOff() throws Exception {
        openRide();
        // With nothing chosen, continue is refused and asks for the pickup first.
        ride.findViewById(R.id.txtConfirm).performClick();
        assertEquals("Please select pickup address", ShadowToast.getTextOfLatestToast());

        // No GPS fix in this test, so the pickup comes only from the picker opened by txtChangeAdd
        // with for set to pick. It fills the header; continue then asks for the drop-off and
        // starts nothing.
        Intent picker = choose(R.id.txtChangeAdd, "10 Downing Street, London SW1A 2AA, UK", "51.5033635", "-0.1276248");
        assertEquals("pick", picker.getStringExtra("for"));
        assertEquals("10 Downing Street, London SW1A 2AA, UK", text(R.id.txtLocationHeader));
        ride.findViewById(R.id.txtConfirm).performClick();
        assertEquals("Please select dropoff address", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ride).getNextStartedActivity());
    }

    @Test
    public void laterWithAMeetingPointOpensTheBookingWithTheChosenTrip() throws Exception {
        deviceAt(51.5034, -0.1276);
        DeviceGeocoder.places = server.seedList("places");
        openRide();
        // With a GPS fix, the pickup is already the geocoded address. txtLocationTitle therefore
        // opens the picker for drop and passes that pickup along as the pick extra.
        Intent picker = choose(R.id.txtLocationTitle, "King's Cross Station, Euston Road, London N1 9AL, UK", "51.5308", "-0.1238");
        assertEquals("drop", picker.getStringExtra("for"));
        assertEquals("10 Downing Street, London SW1A 2AA, UK", picker.getStringExtra("pick"));
        assertEquals("King's Cross Station, Euston Road, London N1 9AL, UK", text(R.id.txtLocationTitle));

        RecyclerView points = ride.findViewById(R.id.rvEnt);
        // Tapping the second meeting point shows its description.
        points.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Meet your driver infront of the Lobby", text(R.id.txtLocationDesc));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The later tap opens the date dialog; the time dialog is read after the date is
        // confirmed.
        ride.findViewById(R.id.txtLater).performClick();
        pickDate(tomorrow);
        pickTime(9, 5);

        ride.findViewById(R.id.txtConfirm).performClick();
        Intent next = shadowOf(ride).getNextStartedActivity();
        assertEquals(GorideBookActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("book", next.getStringExtra("from"));
        assertEquals("10 Downing Street, London SW1A 2AA, UK", next.getStringExtra("pick_add"));
        // The pickup coordinates are the geocoded place's, not the raw GPS fix of 51.5034,
        // -0.1276.
        assertEquals("51.5033635", next.getStringExtra("pick_lat"));
        assertEquals("-0.1276248", next.getStringExtra("pick_long"));
        assertEquals("King's Cross Station, Euston Road, London N1 9AL, UK", next.getStringExtra("drop_add"));
        assertEquals("51.5308", next.getStringExtra("drop_lat"));
        assertEquals("-0.1238", next.getStringExtra("drop_long"));
        // The date is sent as yyyy-MM-dd and the time zero-padded as HH:mm, so hour 9 and minute 5
        // become 09:05.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), next.getStringExtra("date"));
        assertEquals("09:05", next.getStringExtra("time"));
    }

    private static void pickDate(Calendar day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper executes the work the confirm click posted before the next step
        // reads the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
