/*
 * Robolectric tests for the edit-profile screen, run against a local stub server that holds the
 * signed-in user's record. Before every test, startServer starts the server, resets the device,
 * signs a user in and gives that user a wallet balance. Tests open the screen through open(),
 * which returns only once the wallet text is filled in, then set fields with type, read them with
 * text and press buttons. The assertions check both what the screen shows (toasts, dialogs, field
 * text, input type) and what the server stored, read from the user map or from server.users.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.afollestad.materialdialogs.MaterialDialog;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Food.EditProfileActivity_;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    private StubServer server;
    /**
     * User record returned by signedIn. The update test reads the saved last_name, contact_no and
     * user_image back from this map, so it must be the record the server changes.
     */
    private Map<String, Object> user;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        user = TestSupport.signedIn(server);
        // Set before any screen opens, so the first load already carries the balance. The value
        // 12.5 must render as "USD 12.50", with two decimals and the currency prefix.
        user.put("wallet", 12.5);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    private EditProfileActivity_ open() throws InterruptedException {
        // setup() runs create, start and resume. Loading the profile is asynchronous, so the wait
        // treats a non-empty wallet text as the sign that fields are populated before a test reads
        // or overwrites them.
        EditProfileActivity_ screen = Robolectric.buildActivity(EditProfileActivity_.class).setup().get();
        TestSupport.waitFor(() -> ((TextView) screen.findViewById(R.id.txtWalletAmount)).length() > 0);
        return screen;
    }

    private static String text(EditProfileActivity_ screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly rather than through key events; text watchers on the field still run.
     */
    private static void type(EditProfileActivity_ screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void savesNameMobileAndPhotoShowsThemWhenReopenedAndShowsTheBalance() throws Exception {
        EditProfileActivity_ screen = open();
        assertEquals("USD 12.50", text(screen, R.id.txtWalletAmount));
        assertEquals("ada@example.com", text(screen, R.id.edtEmail));

        // Reuses the photo-pick helper from the account screen test, so the update request carries
        // an image that is checked below through user_image.
        MyAccountActivityTest.pickPhoto(screen, screen.findViewById(R.id.imgProfile));
        type(screen, R.id.edtFirstname, "Ada");
        type(screen, R.id.edtSecondname, "Byron");
        type(screen, R.id.edtMobile, "7700900999");
        screen.findViewById(R.id.txtUpdate).performClick();
        // The update call is asynchronous; polling for any toast keeps the assertion from reading
        // an empty toast before the reply arrives.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Byron", user.get("last_name"));
        assertEquals("7700900999", user.get("contact_no"));
        assertNotEquals("", user.get("user_image"));
        // A second, separate screen instance reloads from the server, so matching fields prove the
        // values were persisted and are not just left over in the first screen's views.
        EditProfileActivity_ again = open();
        assertEquals("Ada", text(again, R.id.edtFirstname));
        assertEquals("Byron", text(again, R.id.edtSecondname));
        assertEquals("7700900999", text(again, R.id.edtMobile));
    }

    @Test
    public void tappingTheEyeShowsAndHidesThePassword() throws Exception {
        EditProfileActivity_ screen = open();
        EditText field = screen.findViewById(R.id.edtNewPassword);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP one pixel inside the right edge, at half the height, is where the trailing
        // eye icon sits. The same event is dispatched twice: the first switches to a visible
        // password, the second back to a hidden one.
        MotionEvent tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight() - 1, field.getHeight() / 2f, 0);
        field.dispatchTouchEvent(tap);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
        field.dispatchTouchEvent(tap);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
    }

    @Test
    public void changesThePasswordWhenTheCurrentOneMatches() throws Exception {
        EditProfileActivity_ screen = open();
        type(screen, R.id.edtCurrPassword, "secret1");
        type(screen, R.id.edtNewPassword, "newpass1");
        type(screen, R.id.edtConfirmNewPass, "newpass1");
        screen.findViewById(R.id.txtChangePass).performClick();
        // A successful change closes the screen, so the wait is on isFinishing; afterwards the
        // stored password for u1 must be the new one.
        TestSupport.waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.users.get("u1").get("password"));
    }

    @Test
    public void aWrongCurrentPasswordShortOrUnequalNewOnesAreRefused() throws Exception {
        EditProfileActivity_ screen = open();
        type(screen, R.id.edtCurrPassword, "secret1");
        // A short new password is refused locally with the min_pass_validation toast, before any
        // request is sent.
        type(screen, R.id.edtNewPassword, "new1");
        type(screen, R.id.edtConfirmNewPass, "new1");
        screen.findViewById(R.id.txtChangePass).performClick();
        assertEquals(screen.getString(R.string.min_pass_validation), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edtNewPassword, "newpass1");
        type(screen, R.id.edtConfirmNewPass, "newpass2");
        screen.findViewById(R.id.txtChangePass).performClick();
        // Long enough but unequal confirmation: refused locally with pass_not_match.
        assertEquals(screen.getString(R.string.pass_not_match), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server, because no changePassword request has been recorded
        // yet.
        assertNull(server.last("changePassword"));

        // Now both new fields match and pass the length check, so only the wrong current password
        // is left to catch. The server's message appears in a MaterialDialog, the screen stays
        // open and the stored password is still secret1.
        type(screen, R.id.edtCurrPassword, "wrong12");
        type(screen, R.id.edtConfirmNewPass, "newpass1");
        screen.findViewById(R.id.txtChangePass).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Current password is incorrect", dialog.getContentView().getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals("secret1", server.users.get("u1").get("password"));
    }
}
