/*
 * Exercises the address list and the add/edit address form against the stub server, with Geocoder
 * answered by DeviceGeocoder from the server's seeded places. Setup addresses are created with
 * direct HTTP calls made as the signed-in user. The screens are then built with Robolectric, and
 * results are checked in the views and by reading the list back from the server.
 * HomeActivity.addressRefreshPending is static, so it is cleared before each test, and the save
 * test checks that saving sets it.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.DeviceGeocoder;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Food.AddAddressActivity_;
import app.milevo.com.activity.Food.MyAddressActivity_;
import app.milevo.com.utills.AppConfig;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AddressTest {

    private StubServer server;
    private Map<String, Object> user;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        user = TestSupport.signedIn(server);
        // The geocoder gets the same seeded places that the server's suggestions come from, so a
        // chosen suggestion can be geocoded.
        DeviceGeocoder.places = server.seedList("places");
        // An earlier test may have left this static flag true, which would hide whether this
        // test's save sets it.
        HomeActivity.addressRefreshPending = false;
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    /** A call to the server as the signed-in user's app makes it; returns the reply's JSON. */
    static Map<?, ?> post(Map<String, Object> user, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        // Uses its own OkHttpClient rather than ApiClient, so these synchronous setup calls are
        // outside what TestSupport.answered waits for.
        Request request = new Request.Builder().url(AppConfig.apiBaseUrl + path)
                .header("token", (String) user.get("token")).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // Gson reads into a raw Map, so JSON objects come back as nested maps and numbers as
            // Double.
            return new Gson().fromJson(response.body().string(), Map.class);
        }
    }

    /**
     * Coordinates and place fields are fixed; only the type, the address text and the default flag
     * vary.
     */
    static void saveAddress(Map<String, Object> user, String type, String address, String isDefault) throws Exception {
        post(user, "addAddress", "address_id", "", "address_type", type, "address", address, "is_default", isDefault,
                "latitude", "51.5", "longitude", "-0.12", "zip_code", "SW1A 2AA", "city", "London", "state", "England",
                "country", "United Kingdom");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> savedAddresses(Map<String, Object> user) throws Exception {
        // Expects a reply shaped {data: {addresses: [...]}}; with no data key the cast chain
        // throws.
        return (List<Map<String, Object>>) ((Map<String, Object>) post(user, "addressList").get("data")).get("addresses");
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView has no rows until it is measured and laid out; a position outside the
        // 1000×2000 box has no view holder, and itemView then throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myAddressesListsTheSavedOnesWithOneDefaultAndAddOpensTheForm() throws Exception {
        saveAddress(user, "home", "10 Downing Street, London SW1A 2AA, UK", "1");
        // Both addresses are sent as default, and the assertions below expect only the second row
        // to show the Default label.
        saveAddress(user, "work", "British Museum, Great Russell Street, London WC1B 3DG, UK", "1");
        MyAddressActivity_ screen = Robolectric.buildActivity(MyAddressActivity_.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvAddress);
        // The test treats a set adapter as the sign that the list call has answered.
        TestSupport.waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // The type is stored as "home" and shown capitalised.
        assertEquals("Home", ((TextView) first.findViewById(R.id.txtAddressType)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.txtDefault).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.txtDefault).getVisibility());

        screen.findViewById(R.id.txtAddAddress).performClick();
        assertEquals(AddAddressActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingAnAddressFromASuggestionFillsTheFormSavesItAndListsIt() throws Exception {
        AddAddressActivity_ form = Robolectric.buildActivity(AddAddressActivity_.class).setup().visible().get();
        AutoCompleteTextView address = form.findViewById(R.id.autoCompleteTextView);
        // Typing starts the suggestion lookup, which answers later, so waitFor polls until the
        // adapter has entries.
        address.setText("Tower");
        TestSupport.waitFor(() -> address.getAdapter().getCount() > 0);
        address.showDropDown();
        // Commits the suggestion at position 0, as a tap on it would.
        address.onCommitCompletion(new CompletionInfo(0, 0, null));

        assertEquals("Tower of London, London EC3N 4AB, UK", address.getText().toString());
        // The zip, city, state and country come from geocoding the chosen text against the seeded
        // place, not from typing.
        assertEquals("EC3N 4AB", ((EditText) form.findViewById(R.id.etxtZipCode)).getText().toString());
        assertEquals("London", ((EditText) form.findViewById(R.id.etxtCity)).getText().toString());
        assertEquals("England", ((EditText) form.findViewById(R.id.etxtState)).getText().toString());
        assertEquals("United Kingdom", ((EditText) form.findViewById(R.id.etxtCountry)).getText().toString());

        ((CheckBox) form.findViewById(R.id.chkDefault)).setChecked(true);
        form.findViewById(R.id.txtSave).performClick();
        TestSupport.waitFor(form::isFinishing);

        assertEquals("Address added successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeActivity.addressRefreshPending);
        Map<String, Object> saved = savedAddresses(user).get(0);
        // No type was picked, so the form sends home.
        assertEquals("home", saved.get("address_type"));
        assertEquals("1", saved.get("is_default"));
        // The saved latitude is the geocoded one, not the fixed 51.5 that saveAddress sends.
        assertEquals("51.5081124", saved.get("latitude"));
    }

    @Test
    public void eachEmptyFieldShowsItsMessageAndNothingIsSent() throws Exception {
        AddAddressActivity_ form = Robolectric.buildActivity(AddAddressActivity_.class).setup().get();
        int[] fields = {R.id.autoCompleteTextView, R.id.etxtZipCode, R.id.etxtCity, R.id.etxtState, R.id.etxtCountry};
        String[] messages = {"Please enter address", "Please enter zip code", "Please enter city", "Please enter state",
                "Please enter country"};
        // Each pass taps Save with the next field still empty, checks that field's message, then
        // fills it; the two arrays must follow the form's order of checks.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.txtSave).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(fields[i])).setText("x");
        }
        // Save is not tapped after the last field is filled, so no pass had a complete form and no
        // addAddress request reached the server.
        assertNull(server.last("addAddress"));
    }

    @Test
    public void aRowOpensTheFormInEditModeAndTheEditReplacesTheAddress() throws Exception {
        saveAddress(user, "work", "British Museum, Great Russell Street, London WC1B 3DG, UK", "0");
        // Keeps the server's id to check below that the edit reuses it.
        String id = (String) savedAddresses(user).get(0).get("_id");
        MyAddressActivity_ screen = Robolectric.buildActivity(MyAddressActivity_.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvAddress);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        row(list, 0).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddAddressActivity_.class.getName(), edit.getComponent().getClassName());

        // Built from the intent that the row tap produced, so it carries the address to edit.
        AddAddressActivity_ form = Robolectric.buildActivity(AddAddressActivity_.class, edit).setup().get();
        assertEquals("Edit Address", ((TextView) form.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("London", ((EditText) form.findViewById(R.id.etxtCity)).getText().toString());
        assertEquals("Work", ((android.widget.Spinner) form.findViewById(R.id.spnAddressType)).getSelectedItem());
        ((EditText) form.findViewById(R.id.etxtCity)).setText("Westminster");
        form.findViewById(R.id.txtSave).performClick();
        TestSupport.waitFor(form::isFinishing);

        // The form sends the existing address_id, and the list still holding one entry shows the
        // address was replaced, not added.
        assertEquals(id, server.last("addAddress").field("address_id"));
        List<Map<String, Object>> saved = savedAddresses(user);
        assertEquals(1, saved.size());
        assertEquals("Westminster", saved.get(0).get("city"));
        assertEquals("Address updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEndedSessionOpensTheLoginFromTheList() throws Exception {
        // With no session left on the server the list call is refused, and the screen is expected
        // to finish and open the login screen.
        server.sessions.clear();
        MyAddressActivity_ screen = Robolectric.buildActivity(MyAddressActivity_.class).setup().get();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(LoginWithEmailMobileActivity_.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
