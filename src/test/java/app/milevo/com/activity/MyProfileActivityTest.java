/*
 * Tests the profile screen, which edits the same session fields as the account screen. It saves a
 * new name together with a photo picked through MyAccountActivityTest.pickPhoto, goes back to
 * login when the server no longer knows the session, and opens its three links. Each test gets its
 * own stub server and a signed-in user, as the other activity tests here do.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
import app.milevo.com.activity.Food.EditProfileActivity_;
import app.milevo.com.activity.Food.MyAddressActivity_;
import app.milevo.com.activity.Food.MyOrdersActivity_;
import app.milevo.com.custom.SharedPrefs;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    private StubServer server;
    /**
     * The signed-in user's record on the server; after a save it holds what the server stored.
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
    public void savesNameAndPickedPhotoIntoTheSession() throws Exception {
        // Built through a controller so pickPhoto can pause, stop and restart the screen around
        // the picker as a device would.
        ActivityController<MyProfileActivity_> shown = Robolectric.buildActivity(MyProfileActivity_.class).setup();
        MyProfileActivity_ screen = shown.get();
        EditText name = screen.findViewById(R.id.txtUsername);
        assertEquals("Ada Lovelace", name.getText().toString());

        name.setText("Ada B");
        MyAccountActivityTest.pickPhoto(screen, screen.findViewById(R.id.imgProfile), shown);
        // The typed name must survive leaving for the picker and coming back.
        assertEquals("Ada B", name.getText().toString());
        assertEquals(1, TestSupport.loadedImageWidth(screen.findViewById(R.id.imgProfile)));
        screen.findViewById(R.id.txtSave).performClick();
        // The wait ends on any toast being set, so the next line checks that it is the success
        // text.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Ada B", user.get("username"));
        // The photo's stored path must be non-empty on the server and must match what the prefs
        // now hold.
        assertNotEquals("", user.get("user_image"));
        assertEquals("Ada B", SharedPrefs.getInstance().getString("app.milevo.comuser_name", ""));
        assertEquals(user.get("user_image"), SharedPrefs.getInstance().getString("app.milevo.comuser_image", ""));
    }

    @Test
    public void aSaveWithASessionTheServerNoLongerKnowsGoesBackToLogin() throws Exception {
        // The device keeps its session, but the server forgets it, so the save is rejected.
        server.sessions.clear();
        MyProfileActivity_ screen = Robolectric.buildActivity(MyProfileActivity_.class).setup().get();
        screen.findViewById(R.id.txtSave).performClick();
        TestSupport.answered();
        assertEquals(LoginWithEmailMobileActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The last dialog shown must be closed by the time login opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void itsLinksOpenMyOrdersMyAddressesAndEditProfile() {
        MyProfileActivity_ screen = Robolectric.buildActivity(MyProfileActivity_.class).setup().get();
        screen.findViewById(R.id.txtMyOrders).performClick();
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyOrdersActivity_.class.getName(), orders.getComponent().getClassName());
        // The orders screen is told it was opened from the profile, unlike the history mode that
        // MyOrdersTest uses.
        assertEquals("profile", orders.getStringExtra("from"));
        screen.findViewById(R.id.txtMyAddress).performClick();
        assertEquals(MyAddressActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.imgEdit).performClick();
        assertEquals(EditProfileActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
