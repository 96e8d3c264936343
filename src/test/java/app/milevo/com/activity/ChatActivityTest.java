/*
 * Robolectric tests of the support chat screen against a local stub server. Each test starts the
 * server, resets the device and signs a user in, then builds ChatActivity_ and drives it through
 * its views, the shadow activity and the main looper. Messages are planted on the server through
 * HelpApi and read back from the rvChat RecyclerView. server.calls is counted to see how often the
 * screen polls customer/getPreviousChat. The default time zone is saved in a field and restored
 * after each test, because one test changes it for the whole JVM.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.custom.FilePicker.FilePickerActivity;
import app.milevo.com.dialog.NoInternetDialog;
import stubserver.HelpApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private StubServer server;
    private Map<String, Object> user;
    /**
     * Captured when the test instance is built, before any test changes the default, so stopServer
     * can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        // The signed-in user map is kept because every HelpApi call below takes it to reach this
        // user's chat.
        user = TestSupport.signedIn(server);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
        // Restoring the zone keeps the Kolkata setting of the day-header test from leaking into
        // later tests that format times.
        TimeZone.setDefault(zone);
    }

    /**
     * Measures the list at exactly 1080 by 1920 and lays it out so RecyclerView binds view
     * holders. Without a layout pass, findViewHolderForAdapterPosition returns null for unbound
     * rows and the itemView access would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts recorded requests to customer/getPreviousChat while holding the calls list's own
     * monitor, so the stream never runs while other code locked on that list is changing it.
     */
    private int polls() {
        synchronized (server.calls) {
            return (int) server.calls.stream().filter(c -> c.path.equals("customer/getPreviousChat")).count();
        }
    }

    @Test
    public void showsTheHistoryOnTheAdminSideWithDayHeadersInLocalTime() throws Exception {
        // Kolkata is UTC+5:30 with no daylight saving. So 12:30Z becomes 18:00 on 6 May (06:00
        // PM), and 20:00Z becomes 01:30 on 7 May (01:30 AM), which puts the two messages on
        // different local days.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        HelpApi.adminSays(server, user, "Welcome to Milevo support");
        HelpApi.adminSays(server, user, "We are here all night");
        // Overwriting created_at after planting fixes the timestamps the screen receives, so the
        // expected dates and times do not depend on when the test runs.
        HelpApi.chat(server, user).get(0).put("created_at", "2024-05-06T12:30:00.000Z");
        HelpApi.chat(server, user).get(1).put("created_at", "2024-05-06T20:00:00.000Z");
        // Starts the screen with from set to notifi, as a notification would; the history must
        // still load.
        ChatActivity_ chat = Robolectric.buildActivity(ChatActivity_.class, new Intent().putExtra("from", "notifi")).setup().get();
        RecyclerView list = chat.findViewById(R.id.rvChat);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);

        View first = row(list, 0);
        // Admin messages use the left layout with a fixed sender label, while the right layout
        // stays gone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.layLeft).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.layRight).getVisibility());
        assertEquals("Welcome to Milevo support", text(first, R.id.txtLeft));
        assertEquals("Milevo support", text(first, R.id.txtAdminName));
        assertEquals("06 May 24", text(first, R.id.txtDate));
        assertEquals("06:00 PM", text(first, R.id.txtLeftTime));
        View second = row(list, 1);
        // The second row shows its own date header because its local day, 7 May, differs from the
        // first row's 6 May.
        assertEquals(View.VISIBLE, second.findViewById(R.id.txtDate).getVisibility());
        assertEquals("07 May 24", text(second, R.id.txtDate));
        assertEquals("01:30 AM", text(second, R.id.txtLeftTime));
        assertEquals(View.GONE, chat.findViewById(R.id.txtNoData).getVisibility());
    }

    @Test
    public void pollsForNewerMessagesOnlyAndRepeatsNoRow() throws Exception {
        HelpApi.adminSays(server, user, "Hello");
        ChatActivity_ chat = Robolectric.buildActivity(ChatActivity_.class).setup().get();
        RecyclerView list = chat.findViewById(R.id.rvChat);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The count stays at one after at least three polls, so repeated polling does not append
        // the same message again.
        TestSupport.waitFor(() -> polls() >= 3);
        assertEquals(1, list.getAdapter().getItemCount());
        // The last poll's messageID equals the _id of the only message, so each poll asks only for
        // messages after the newest one the screen holds.
        assertEquals(HelpApi.chat(server, user).get(0).get("_id"), server.last("customer/getPreviousChat").form.get("messageID"));

        HelpApi.adminSays(server, user, "How can I help?");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Lets any further polls complete, so a duplicated copy of the new message would show up
        // in the count checked next.
        TestSupport.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("How can I help?", text(row(list, 1), R.id.txtLeft));
    }

    @Test
    public void sendsATextThatShowsOnTheUserSide() throws Exception {
        ChatActivity_ chat = Robolectric.buildActivity(ChatActivity_.class).setup().get();
        RecyclerView list = chat.findViewById(R.id.rvChat);
        TestSupport.settle();
        // With no history, the empty-state text is visible before anything is sent.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.txtNoData).getVisibility());

        EditText input = chat.findViewById(R.id.etxtMessage);
        // The spaces are typed on purpose: the server must receive the trimmed text, and the input
        // must be empty after sending.
        input.setText(" Where is my driver? ");
        chat.findViewById(R.id.imgSend).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertEquals("Where is my driver?", HelpApi.chat(server, user).get(0).get("message"));
        assertEquals("", input.getText().toString());
        View mine = row(list, 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layRight).getVisibility());
        assertEquals("Where is my driver?", text(mine, R.id.txtRight));

        // The report icon starts ReportActivity_, read from the shadow's queue of started
        // activities.
        chat.findViewById(R.id.imgReport).performClick();
        assertEquals(ReportActivity_.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendsAPhotoAsSoonAsThePermissionIsGranted() throws Exception {
        ChatActivity_ chat = Robolectric.buildActivity(ChatActivity_.class).setup().get();
        RecyclerView list = chat.findViewById(R.id.rvChat);
        TestSupport.settle();
        chat.findViewById(R.id.imgAttach).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        // Attaching first asks for WRITE_EXTERNAL_STORAGE; the picker opens only after the grant.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Robolectric does not call onRequestPermissionsResult by itself. The test grants the
        // permission in the shadow application, then delivers the result by hand with the request
        // code the activity used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult picker;
        // Skips started-for-result intents that name no component, so only the one aimed at a
        // class, the file picker, is taken. A null result ends the loop and fails the next
        // assertion.
        do {
            picker = shadowOf(chat).getNextStartedActivityForResult();
        } while (picker != null && picker.intent.getComponent() == null);
        assertNotNull("the picker did not open", picker);
        assertEquals(FilePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(chat.getCacheDir(), "picked_photo.jpg");
        // A small byte array is written as the picked file; the server's stored copy under
        // chat_image must match it byte for byte.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getAbsolutePath()));
        // The picker's answer comes back as a list of absolute paths under SELECTED_PHOTOS. It is
        // delivered against the same intent, so the activity sees its own request code.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertEquals("Image sent", ShadowToast.getTextOfLatestToast());
        String path = (String) HelpApi.chat(server, user).get(0).get("chat_image");
        assertArrayEquals(bytes, server.files.get(path));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imgRight).getVisibility());
    }

    @Test
    public void pollingGoesOnAfterARejectedPhotoAndAfterAPollWhileOffline() throws Exception {
        // Granting the permission up front lets the attach click open the picker directly, with no
        // permission round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ChatActivity_> screen = Robolectric.buildActivity(ChatActivity_.class).setup();
        ChatActivity_ chat = screen.get();
        RecyclerView list = chat.findViewById(R.id.rvChat);
        TestSupport.settle();
        chat.findViewById(R.id.imgAttach).performClick();
        ShadowActivity.IntentForResult picker;
        do {
            picker = shadowOf(chat).getNextStartedActivityForResult();
        } while (picker.intent.getComponent() == null);
        File note = new File(chat.getCacheDir(), "note.txt");
        Files.write(note.toPath(), "not a photo".getBytes());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(note.getAbsolutePath()))));
        // Lets the screen react to the non-image file before the toast text is read from the
        // custom toast view's R.id.text.
        TestSupport.answered();
        assertEquals("Please choose a JPEG or PNG image", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // A new admin message reaching the list shows that polling kept running after the rejected
        // file.
        HelpApi.adminSays(server, user, "Please send the receipt as a photo");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the screen find no connection on its next poll.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Idling three refresh intervals plus a second lets several polls fall due while offline.
        // The check that follows wants exactly one NoInternetDialog, not one per failed poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * ChatActivity.refreshDelay + 1000));
        List<Fragment> offlineShown = new ArrayList<>();
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (f instanceof NoInternetDialog) offlineShown.add(f);
        assertEquals(1, offlineShown.size());
        shadowOf(cm).setActiveNetworkInfo(online);
        // After the network is restored, Try again restarts polling, which the second admin
        // message then proves.
        offlineShown.get(0).getView().findViewById(R.id.txtTryAgain).performClick();
        HelpApi.adminSays(server, user, "Are you still there?");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        // The screen goes offline while stopped and is back online before restart. The message
        // planted meanwhile must become the third row, so returning to the screen resumes polling.
        screen.pause().stop();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * ChatActivity.refreshDelay));
        shadowOf(cm).setActiveNetworkInfo(online);
        HelpApi.adminSays(server, user, "Welcome back");
        screen.restart().resume();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void leavingWhileATextIsSentStopsThePollingAndDropsTheAnswer() throws Exception {
        ActivityController<ChatActivity_> screen = Robolectric.buildActivity(ChatActivity_.class).setup();
        TestSupport.settle();
        ((EditText) screen.get().findViewById(R.id.etxtMessage)).setText("Bye");
        screen.get().findViewById(R.id.imgSend).performClick();
        // Destroying right after the send click means the send request is answered only after the
        // screen is gone.
        screen.pause().stop().destroy();
        TestSupport.answered();
        // Polls are counted once outstanding answers arrive, then three refresh intervals are
        // idled. An equal count shows that destroy stopped the polling.
        int before = polls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * ChatActivity.refreshDelay));
        TestSupport.answered();
        assertEquals(before, polls());

        // The second round makes chatAdmin throw, so the answer arriving after destroy is an
        // error. The activity must still end destroyed, with nothing thrown into the test.
        server.withUser("customer/chatAdmin", call -> {
            throw new IllegalStateException("down");
        });
        screen = Robolectric.buildActivity(ChatActivity_.class).setup();
        TestSupport.settle();
        ((EditText) screen.get().findViewById(R.id.etxtMessage)).setText("Bye");
        screen.get().findViewById(R.id.imgSend).performClick();
        screen.pause().stop().destroy();
        TestSupport.settle();
        assertTrue(screen.get().isDestroyed());
    }
}
