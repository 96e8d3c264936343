/*
 * Follows the settings screen's manage-location row into the address list and on to the edit
 * screen. One address of type 'other' is saved for the signed-in user first. The test waits for
 * the list's adapter, which is set once the addresses load, then measures and lays out the
 * RecyclerView by hand so a view holder exists for position 0.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Food.AddAddressActivity_;
import app.milevo.com.activity.Food.SelectAddressActivity_;
import app.model.address.Address2;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SelectAddressTest {
    private StubServer server;
    /**
     * The signed-in user's record, used to attach the saved address.
     */
    private Map<String, Object> user;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        user = TestSupport.signedIn(server);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    @Test
    public void manageLocationFromSettingsListsTheAddresses() throws Exception {
        AddressTest.saveAddress(user, "other", "Tower of London, London EC3N 4AB, UK", "0");
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        settings.findViewById(R.id.txtManageLocation).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SelectAddressActivity_.class.getName(), next.getComponent().getClassName());

        SelectAddressActivity_ screen = Robolectric.buildActivity(SelectAddressActivity_.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvAddress);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // Without measure and layout findViewHolderForAdapterPosition returns null; 1000 by 2000
        // px leaves room for the row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView type = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtAddressType);
        // The stored type 'other' is shown capitalised.
        assertEquals("Other", type.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddAddressActivity_.class.getName(), edit.getComponent().getClassName());
        // The clicked row's address travels as a serializable Address2 under 'data'.
        assertEquals("Tower of London, London EC3N 4AB, UK", ((Address2) edit.getSerializableExtra("data")).getAddress());
    }
}
