/*
 * Drives the ride address picker under Robolectric against a local stub server, with
 * DeviceGeocoder shadowing the platform geocoder. Each test starts the server, resets the device
 * and signs a user in, and tearDown stops the server so the next test can bind the same port
 * again. The first test follows the round trip: the ride home screen's location title starts the
 * picker, typed text goes to the stubbed place autocomplete endpoint, and the chosen suggestion is
 * geocoded and handed back as a result intent that the ride home shows. The second checks that
 * location listeners and the map setup depend on a device position being set and end with the
 * picker's lifecycle.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.milevo.com.R;
import app.milevo.com.DeviceGeocoder;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Ride.GoRideActivity_;
import app.milevo.com.activity.Ride.RideAddressSelectionActivity_;
import app.milevo.com.custom.SharedPrefs;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class RideAddressSelectionTest {
    /**
     * Started fresh on the fixed default port before each test; the assertions read the requests
     * it recorded.
     */
    private StubServer server;
    /**
     * Set from the getMapAsync callback and null until that callback runs, which is why the wait
     * checks it before touching the markers.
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

    @Test
    public void typedTextGivesSuggestionsAndThePickedOneComesBackToTheRideHome() throws Exception {
        GoRideActivity_ ride = Robolectric.buildActivity(GoRideActivity_.class).setup().get();
        ride.findViewById(R.id.txtLocationTitle).performClick();
        // The title click is expected to start the picker; this intent is kept so the picker's
        // result can later be delivered to the ride screen as the answer to it.
        Intent asked = shadowOf(ride).getNextStartedActivity();
        RideAddressSelectionActivity_ picker = Robolectric.buildActivity(RideAddressSelectionActivity_.class, asked).setup().get();
        AutoCompleteTextView input = picker.findViewById(R.id.etxtLocation);
        assertEquals("Enter drop off location", input.getHint().toString());

        input.setText("cross");
        ListAdapter suggestions = input.getAdapter();
        // Suggestions arrive asynchronously, so the assertions wait until the adapter holds at
        // least one item.
        TestSupport.waitFor(() -> suggestions.getCount() > 0);
        assertEquals("cross", server.last("maps/api/place/autocomplete/json").field("input"));
        assertEquals(1, suggestions.getCount());
        assertEquals("King's Cross Station, Euston Road, London N1 9AL, UK", suggestions.getItem(0));

        // The geocoder shadow resolves the picked address from the server's seeded places list; it
        // must be set before the click so the lookup finds 51.5308, -0.1238.
        DeviceGeocoder.places = server.seedList("places");
        input.setText((String) suggestions.getItem(0));
        // Calls the picker's listener directly with position 0 and null views, mimicking a tap on
        // the first suggestion whose text was just put in the field.
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(101, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("King's Cross Station, Euston Road, London N1 9AL, UK", result.getStringExtra("address"));
        // Coordinates come back as strings, and 'for' carries which address was picked, here the
        // drop-off.
        assertEquals("51.5308", result.getStringExtra("lat"));
        assertEquals("-0.1238", result.getStringExtra("long"));
        assertEquals("drop", result.getStringExtra("for"));
        assertTrue(picker.isFinishing());

        // Delivering the result through the ride's shadow runs its result handling, which should
        // copy the address into the location title.
        shadowOf(ride).receiveResult(asked, shadowOf(picker).getResultCode(), result);
        assertEquals("King's Cross Station, Euston Road, London N1 9AL, UK", ((TextView) ride.findViewById(R.id.txtLocationTitle)).getText().toString());
    }

    @Test
    public void locationIsFollowedOnlyOnceAllowedWithTheUsersPhotoAndTheMapsControlsUntilThePickerCloses() throws Exception {
        Intent intent = new Intent().putExtra("for", "drop").putExtra("pick", "");
        ActivityController<RideAddressSelectionActivity_> picker = Robolectric.buildActivity(RideAddressSelectionActivity_.class, intent).setup();
        // With no device position set yet, the picker must not register any location listener.
        assertEquals(List.of(), GoRideActivityTest.locationListeners());
        // Full teardown so the second picker starts with nothing registered.
        picker.pause().stop().destroy();

        GoRideActivityTest.deviceAt(51.5034, -0.1276);
        // Saves a driver image file on the server and stores the returned path as the signed-in
        // user's photo preference.
        SharedPrefs.getInstance().putString("app.milevo.comuser_image", server.saveFile("users", server.files.get("uploads/drivers/grace.png")));
        picker = Robolectric.buildActivity(RideAddressSelectionActivity_.class, intent).setup();
        System.gc();
        ((SupportMapFragment) picker.get().getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // The map is ready only after the async callback, and the marker for the device's position
        // may come later still, so both are awaited together.
        TestSupport.waitFor(() -> map != null && map.getMarkers().size() == 1);
        assertEquals(new LatLng(51.5034, -0.1276), map.getMarkers().get(0).getPosition());
        assertTrue(map.isMyLocationEnabled());
        assertTrue(map.getUiSettings().isZoomControlsEnabled());
        assertFalse(GoRideActivityTest.locationListeners().isEmpty());
        picker.pause().stop().destroy();
        // Destroying the picker must unregister every listener it added.
        assertEquals(List.of(), GoRideActivityTest.locationListeners());
    }
}
