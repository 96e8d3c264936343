/*
 * Drives the account screen under Robolectric against a local stub server. Each test starts the
 * server, resets the device and signs a user in, then opens the screen, acts on its views and
 * checks toasts, started intents, the server's user record and the shared preferences. pickPhoto
 * walks an avatar tap through the permission request, the picker launch and the picker's result,
 * and is static so MyProfileActivityTest can reuse it. save clears the toast log and then waits
 * for a new toast, which is how a test knows the server answered before it asserts.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Food.EditProfileActivity_;
import app.milevo.com.custom.FilePicker.FilePickerActivity;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.utills.AppConfig;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {
    /** A 1x1 JPEG. */
    static final byte[] PHOTO = Base64.getDecoder().decode("/9j/4AAQSkZJRgABAQEASABIAAD/2wBDAP//////////////////////////////"
            + "////////////////////////////////////////////////////////wgALCAABAAEBAREA/8QAFBABAAAAAAAAAAAAAAAAAAAAAP/aAAgBAQABPxA=");

    /**
     * Started anew before each test on the fixed default port and stopped after it.
     */
    private StubServer server;
    /**
     * The signed-in user's record as signedIn returns it; tests read it after a save to see what
     * the server stored, so those checks rely on the server writing into this same map.
     */
    private Map<String, Object> user;

    @Before
    public void startServer() throws Exception {
        // The server must be up first, because signedIn is handed this server to sign the user in
        // against.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        user = TestSupport.signedIn(server);
    }

    @After
    public void stopServer() {
        // JUnit runs this after a failing test too, so every server started above is stopped.
        TestSupport.stop(server);
    }

    private MyAccountActivity_ open() {
        // Opens the screen as the bottom menu would, with from set to bottom_menu; setup() takes
        // it through create, start and resume.
        return Robolectric.buildActivity(MyAccountActivity_.class, new Intent().putExtra("from", "bottom_menu")).setup().get();
    }

    private static void save(Activity screen) throws InterruptedException {
        // Clearing the log first makes the wait below end only on a toast raised by this save. Any
        // toast ends it, success or refusal alike, so callers must check the text.
        ShadowToast.reset();
        screen.findViewById(R.id.txtSave).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Taps the avatar; the system grants the storage permission asked for; the picker, opened on its own, returns a photo. */
    static File pickPhoto(Activity screen, View avatar) throws Exception {
        return pickPhoto(screen, avatar, null);
    }

    /** The same, and where the screen's controller is given, the screen is paused and resumed around both as on a device. */
    static File pickPhoto(Activity screen, View avatar, ActivityController<?> shown) throws Exception {
        avatar.performClick();
        // The request code must be 532, and the same code is passed back below so the screen
        // matches the result to this request.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(532, asked.requestCode);
        // Granting on the application shadow means any permission check the screen makes when the
        // result arrives also sees the permission as held.
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        // With a controller, pausing and resuming around the callback mimics the permission dialog
        // covering the screen.
        if (shown != null) shown.pause();
        screen.onRequestPermissionsResult(532, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        if (shown != null) shown.resume();
        // The picker must already have been started for a result, with no further tap; if nothing
        // was started this returns null and the next line fails.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(new ComponentName(screen, FilePickerActivity.class), picker.intent.getComponent());
        // A real file holding PHOTO is written, so the screen loads and uploads actual bytes; the
        // caller gets the file back.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), PHOTO);
        // Pause, stop and restart model leaving for the picker; the resume after the result
        // finishes the return, so the screen must keep its state across this whole cycle.
        if (shown != null) shown.pause().stop().restart();
        // The path goes back under SELECTED_PHOTOS as a one-element list.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(photo.getPath()))));
        if (shown != null) shown.resume();
        return photo;
    }

    @Test
    public void savesNameAndEmailIntoTheSessionThatTheScreensShow() throws Exception {
        MyAccountActivity_ screen = open();
        EditText name = screen.findViewById(R.id.txtUsername);
        EditText email = screen.findViewById(R.id.txtEmail);
        // The form is filled from the signed-in session as soon as the screen opens.
        assertEquals("Ada Lovelace", name.getText().toString());
        assertEquals("ada@example.com", email.getText().toString());

        name.setText("Ada King");
        email.setText("ada.king@example.com");
        save(screen);

        // A successful save must show up in three places: the toast, the server's record and the
        // prefs keys, which are the package name joined to the field name with no separator.
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Ada King", user.get("username"));
        assertEquals("ada.king@example.com", user.get("email"));
        assertEquals("Ada King", SharedPrefs.getInstance().getString("app.milevo.comuser_name", ""));
        assertEquals("ada.king@example.com", SharedPrefs.getInstance().getString("app.milevo.comemail", ""));
        // A second, fresh screen showing the new name proves the saved session is what later
        // screens load from.
        MyAccountActivity_ again = open();
        assertEquals("Ada King", ((EditText) again.findViewById(R.id.txtUsername)).getText().toString());
    }

    @Test
    public void thePermissionOpensThePickerAndThePickedPhotoIsUploadedAndServedWithTheNameTypedBefore() throws Exception {
        // Built through a controller, and with no extras, so pickPhoto can pause, stop, restart
        // and resume it the way a device would.
        ActivityController<MyAccountActivity_> shown = Robolectric.buildActivity(MyAccountActivity_.class).setup();
        MyAccountActivity_ screen = shown.get();
        EditText name = screen.findViewById(R.id.txtUsername);
        name.setText("Ada King");
        pickPhoto(screen, screen.findViewById(R.id.imgProfile), shown);
        // The name typed before opening the picker must survive the trip to the picker and back.
        assertEquals("Ada King", name.getText().toString());
        // A loaded width of 1 shows that the 1x1 PHOTO itself reached the avatar view.
        assertEquals(1, TestSupport.loadedImageWidth(screen.findViewById(R.id.imgProfile)));
        save(screen);

        assertEquals("Ada King", user.get("username"));
        // The server stores the image as a path relative to the site URL; fetching it from there
        // must give back exactly the picked bytes.
        String image = (String) user.get("user_image");
        assertEquals(image, SharedPrefs.getInstance().getString("app.milevo.comuser_image", ""));
        try (InputStream in = new URL(AppConfig.siteUrl + image).openStream()) {
            assertArrayEquals(PHOTO, in.readAllBytes());
        }
    }

    @Test
    public void anEmptyNameAMalformedEmailOrATakenEmailIsRefused() throws Exception {
        // A second user already holds the email tried below, so it is the server, not the screen,
        // that refuses it.
        Map<String, Object> other = new HashMap<>(Map.of("_id", "u2", "email", "grace@example.com"));
        server.users.put("u2", other);
        MyAccountActivity_ screen = open();
        EditText name = screen.findViewById(R.id.txtUsername);
        EditText email = screen.findViewById(R.id.txtEmail);

        // A name made only of a space is refused as empty.
        name.setText(" ");
        // No save() here: both of these refusals are raised on the device, so the toast is already
        // there right after the click.
        screen.findViewById(R.id.txtSave).performClick();
        assertEquals(screen.getString(R.string.enter_username), ShadowToast.getTextOfLatestToast());
        name.setText("Ada");
        email.setText("ada@");
        screen.findViewById(R.id.txtSave).performClick();
        assertEquals(screen.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
        // No edituserprofile request reached the server for either of the local refusals.
        assertNull(server.last("edituserprofile"));

        email.setText("grace@example.com");
        save(screen);
        // After the server refuses, neither its record nor the stored session picks up the taken
        // email.
        assertEquals("This email is already in use", ShadowToast.getTextOfLatestToast());
        assertEquals("ada@example.com", user.get("email"));
        assertEquals("ada@example.com", SharedPrefs.getInstance().getString("app.milevo.comemail", ""));
    }

    @Test
    public void aSaveWithASessionTheServerNoLongerKnowsGoesBackToLogin() throws Exception {
        // The device still holds its session, but the server no longer knows it, so the save is
        // rejected.
        server.sessions.clear();
        MyAccountActivity_ screen = open();
        screen.findViewById(R.id.txtSave).performClick();
        // Waits for the save's reply before checking where the screen went.
        TestSupport.answered();
        assertEquals(LoginWithEmailMobileActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Whatever dialog was shown last must no longer be showing once login opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void itsLinksOpenSettingsProfileEditProfileNotificationsAndTheStore() {
        MyAccountActivity_ screen = open();
        // links and targets are parallel arrays: the link at each index must open the activity at
        // the same index.
        int[] links = {R.id.txtSettings, R.id.txtMyProfile, R.id.imgEdit, R.id.txtNotifications};
        Class<?>[] targets = {SettingsActivity_.class, MyProfileActivity_.class, EditProfileActivity_.class, NotificationActivity_.class};
        for (int i = 0; i < links.length; i++) {
            screen.findViewById(links[i]).performClick();
            assertEquals(targets[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // Feedback leaves the app with a VIEW intent on a market URI for the app's own package id.
        screen.findViewById(R.id.txtFeedback).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=app.milevo.com", store.getDataString());
    }
}
