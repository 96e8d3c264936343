/*
 * Tests the dashboard's address box: which saved address it shows and how a picked suggestion is
 * saved. It also covers how the device position fills the box, how a default saved in the address
 * form appears on return, and that GPS updates are requested once and released when the dashboard
 * closes. Setup starts the StubServer, signs a user in and hands the seeded places list to the
 * DeviceGeocoder shadow. It also resets static fields on HomeFragment and HomeActivity; those
 * statics outlive each activity, so without the reset they would carry a position or a pending
 * flag from one test into the next. Assertions read the box text, the HomeActivity coordinate
 * statics, SharedPrefs, the server's recorded calls and the user's stored addresses.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import app.milevo.com.R;
import app.milevo.com.DeviceGeocoder;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Food.AddAddressActivity_;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.home.HomeFragment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class HomeAddressBoxTest {
    private StubServer server;
    /**
     * The signed-in user's record, which the AddressTest helpers need to seed and read that user's
     * saved addresses.
     */
    private Map<String, Object> user;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        user = TestSupport.signedIn(server);
        DeviceGeocoder.places = server.seedList("places");
        HomeFragment.skipSavedLocation = false;
        HomeActivity.addressRefreshPending = false;
        // All four coordinates are zeroed, so any non-zero value read later must have been written
        // by this test's own dashboard.
        HomeActivity.latitude = HomeActivity.longitude = HomeActivity.lastLatitude = HomeActivity.lastLongitude = 0;
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    private static AutoCompleteTextView box(DashboardActivity_ dashboard) {
        return dashboard.findViewById(R.id.etxtLocation);
    }

    @Test
    public void theSavedDefaultAddressIsShownAndIsTheDashboardsPosition() throws Exception {
        AddressTest.saveAddress(user, "work", "British Museum, Great Russell Street, London WC1B 3DG, UK", "0");
        // The second saved address is flagged "1" as default, so the box must pick the default
        // rather than the first one saved.
        AddressTest.saveAddress(user, "home", "10 Downing Street, London SW1A 2AA, UK", "1");
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        // The box is filled asynchronously; settle afterwards lets the position update that
        // follows the text finish as well.
        TestSupport.waitFor(() -> box(dashboard).length() > 0);
        TestSupport.settle();

        assertEquals("10 Downing Street, London SW1A 2AA, UK", box(dashboard).getText().toString());
        // The dashboard position must equal the default address's coordinates, so box text and
        // position come from the same record.
        assertEquals(51.5, HomeActivity.latitude, 1e-9);
        assertEquals(-0.12, HomeActivity.longitude, 1e-9);
    }

    @Test
    public void pickingASuggestionSavesItAsTheDefaultHomeAddress() throws Exception {
        AddressTest.saveAddress(user, "work", "British Museum, Great Russell Street, London WC1B 3DG, UK", "1");
        // visible() attaches the window, which showDropDown needs to show its popup.
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().visible().get();
        AutoCompleteTextView box = box(dashboard);
        TestSupport.waitFor(() -> box.length() > 0);
        box.setText("Heathrow");
        // Typing drives the suggestion adapter; the test waits until it holds at least one place.
        TestSupport.waitFor(() -> box.getAdapter().getCount() > 0);
        box.showDropDown();
        // Committing a completion at position 0 selects the first suggestion as if it were tapped.
        box.onCommitCompletion(new CompletionInfo(0, 0, null));
        // The save is only taken as done when an addressList request is recorded after the
        // addAddress request, meaning the list was reloaded after the save was sent.
        TestSupport.waitFor(() -> server.last("addressList") != null && server.last("addAddress") != null
                && server.calls.indexOf(server.last("addressList")) > server.calls.indexOf(server.last("addAddress")));
        TestSupport.settle();

        List<Map<String, Object>> saved = AddressTest.savedAddresses(user);
        // The new address comes after the earlier one, and the earlier default must drop to "0",
        // so exactly one default remains.
        Map<String, Object> home = saved.get(1);
        assertEquals("Heathrow Airport, Longford TW6, UK", home.get("address"));
        assertEquals("home", home.get("address_type"));
        assertEquals("1", home.get("is_default"));
        assertEquals("0", saved.get(0).get("is_default"));
        // Zip code, city and country must come from the geocoded place, since the typed query held
        // none of them.
        assertEquals("TW6", home.get("zip_code"));
        assertEquals("Longford", home.get("city"));
        assertEquals("United Kingdom", home.get("country"));
        assertEquals("Heathrow Airport, Longford TW6, UK", box.getText().toString());
        assertEquals(51.4700223, HomeActivity.latitude, 1e-9);
    }

    @Test
    public void useCurrentLocationFillsTheBoxFromTheDevicePosition() throws Exception {
        AddressTest.saveAddress(user, "home", "10 Downing Street, London SW1A 2AA, UK", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        TestSupport.waitFor(() -> box(dashboard).length() > 0);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5309);
        here.setLongitude(-0.1237);
        // A current timestamp is given so the fix does not look stale.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) dashboard.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TestSupport.settle();
        // A location fix alone must not replace a saved address in the box.
        assertEquals("10 Downing Street, London SW1A 2AA, UK", box(dashboard).getText().toString());

        dashboard.findViewById(R.id.imgLocationManage).performClick();
        // Only the use-current-location button swaps in the geocoded device position; the
        // is_current flag and the latitude record that switch.
        assertEquals("King's Cross Station, Euston Road, London N1 9AL, UK", box(dashboard).getText().toString());
        assertTrue(SharedPrefs.getInstance().getBoolean("is_current", false));
        assertEquals(51.5309, HomeActivity.latitude, 1e-9);
    }

    @Test
    public void aDefaultSavedInTheAddressFormBecomesTheDashboardsAddress() throws Exception {
        ActivityController<DashboardActivity_> home = Robolectric.buildActivity(DashboardActivity_.class).setup();
        TestSupport.settle();
        // With no saved address the box stays empty.
        assertEquals("", box(home.get()).getText().toString());
        // Pause and stop stand for leaving the dashboard for the form, so returning later runs
        // restart and resume.
        home.pause().stop();

        AddAddressActivity_ form = Robolectric.buildActivity(AddAddressActivity_.class).setup().get();
        ((EditText) form.findViewById(R.id.autoCompleteTextView)).setText("Tower of London, London EC3N 4AB, UK");
        ((EditText) form.findViewById(R.id.etxtZipCode)).setText("EC3N 4AB");
        ((EditText) form.findViewById(R.id.etxtCity)).setText("London");
        ((EditText) form.findViewById(R.id.etxtState)).setText("England");
        ((EditText) form.findViewById(R.id.etxtCountry)).setText("United Kingdom");
        ((CheckBox) form.findViewById(R.id.chkDefault)).setChecked(true);
        form.findViewById(R.id.txtSave).performClick();
        // The form finishing itself shows the save completed.
        TestSupport.waitFor(form::isFinishing);

        // restart then resume is the path the dashboard takes when the user comes back, and the
        // default saved in the form must show at that point.
        home.restart().resume();
        TestSupport.waitFor(() -> box(home.get()).length() > 0);
        assertEquals("Tower of London, London EC3N 4AB, UK", box(home.get()).getText().toString());
    }

    @Test
    public void theDashboardAsksForOneStreamOfFixesAndEndsItWhenItCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<DashboardActivity_> home = Robolectric.buildActivity(DashboardActivity_.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(home.get()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The dashboard asks for permissions itself; the test grants what was asked and answers
        // with an int array of zeros, which equals PERMISSION_GRANTED for every entry.
        home.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        TestSupport.settle();
        ShadowLocationManager gps = shadowOf((LocationManager) home.get().getSystemService(Context.LOCATION_SERVICE));
        // Exactly one GPS request; a second would mean the listener was registered twice.
        assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());

        home.pause().stop().destroy();
        // Destroying the dashboard must remove its request.
        assertEquals(0, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());

        // This dashboard skips the permission-result step and is destroyed at once. Settling
        // afterwards runs any work it had posted, and no request may remain even then.
        home = Robolectric.buildActivity(DashboardActivity_.class).create().start().resume();
        gps = shadowOf((LocationManager) home.get().getSystemService(Context.LOCATION_SERVICE));
        home.pause().stop().destroy();
        TestSupport.settle();
        assertEquals(0, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }
}
