/*
 * Covers the settings screen's three rows and the communication screen's email and push switches,
 * whose states load from and save to the stub server's setting endpoints. openCommunication waits
 * until the load request has reached the server and the main thread has settled, so the switches
 * show the loaded state. tap presses a switch like a finger and waits for the toast that follows
 * the save. The last test clears the server's sessions so the load is refused and the app returns
 * to login.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Food.SelectAddressActivity_;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        TestSupport.signedIn(server);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    private ComunicationActivity_ openCommunication() throws InterruptedException {
        ComunicationActivity_ screen = Robolectric.buildActivity(ComunicationActivity_.class).setup().get();
        TestSupport.waitFor(() -> server.last("setting/getCommuninication") != null);
        TestSupport.settle();
        return screen;
    }

    /** A finger's tap: the switch is pressed while it toggles. */
    private void tap(SwitchCompat toggle) throws InterruptedException {
        // Clearing old toasts first means the wait below sees only the toast from this tap.
        ShadowToast.reset();
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void settingsOpensCommunicationManageLocationAndPrivacyPolicy() {
        SettingsActivity_ screen = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        assertEquals(screen.getString(R.string.settings), ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        // rows and targets are parallel arrays: row i must start targets[i].
        int[] rows = {R.id.txtCommunication, R.id.txtManageLocation, R.id.txtPrivacyPolicy};
        Class<?>[] targets = {ComunicationActivity_.class, SelectAddressActivity_.class, PrivacyPolicyActivity_.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes each intent, so every pass reads the one its own
            // click started.
            assertEquals(targets[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bothSwitchesLoadTheirSavedStatesAndEachTapIsSaved() throws Exception {
        ComunicationActivity_ screen = openCommunication();
        SwitchCompat email = screen.findViewById(R.id.switchEmail);
        SwitchCompat push = screen.findViewById(R.id.switchPush);
        // Both switches load as on, and loading alone sends no save.
        assertTrue(email.isChecked());
        assertTrue(push.isChecked());
        assertNull(server.last("setting/manageCommuninication"));

        tap(push);
        // Turning push off is confirmed in a toast.
        assertEquals("Push notifications turned off", ShadowToast.getTextOfLatestToast());
        tap(email);

        // Reopening reads the saved state back, and both are now off.
        ComunicationActivity_ again = openCommunication();
        assertFalse(((SwitchCompat) again.findViewById(R.id.switchEmail)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switchPush)).isChecked());
        tap((SwitchCompat) again.findViewById(R.id.switchPush));
        // A third tap turned push back on while email stays off.
        ComunicationActivity_ third = openCommunication();
        assertFalse(((SwitchCompat) third.findViewById(R.id.switchEmail)).isChecked());
        assertTrue(((SwitchCompat) third.findViewById(R.id.switchPush)).isChecked());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsGoesBackToLogin() throws Exception {
        // With no sessions the server no longer accepts the stored login, so loading the
        // communication settings is expected to send the user to login.
        server.sessions.clear();
        ComunicationActivity_ screen = openCommunication();
        assertEquals(LoginWithEmailMobileActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
