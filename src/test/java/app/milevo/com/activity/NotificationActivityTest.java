/*
 * Checks the notifications screen against the stub server: it lists ride notifications posted
 * through HomeApi.notify, clears them after a confirmation, shows the server's reply when there is
 * nothing to clear, and jumps to login when no one is signed in. open builds the screen and waits
 * before returning, and confirmClearAll taps delete, checks the dialog text and confirms. Checks
 * on the server read the last request sent to a given path.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import stubserver.HomeApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    /**
     * Unlike the other tests here, no user is signed in at setup; each test signs in on its own
     * or, to test the login jump, does not.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    private NotificationActivity_ open() throws InterruptedException {
        NotificationActivity_ screen = Robolectric.buildActivity(NotificationActivity_.class, new Intent()).setup().get();
        // Waits after setup so the list has loaded before the caller reads it.
        TestSupport.settle();
        return screen;
    }

    private static String message(RecyclerView list, int position) {
        // findViewByPosition returns null for a row that is not laid out, so this works only for
        // rows the list has shown.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.txtMessage)).getText().toString();
    }

    private static void confirmClearAll(NotificationActivity_ screen) throws InterruptedException {
        screen.findViewById(R.id.imgDelete).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to you clear all notifications?", ((TextView) confirm.findViewById(R.id.txtTitle1)).getText().toString());
        confirm.findViewById(R.id.txtOk1).performClick();
        // Waits so the clear request is answered and shown before the caller checks.
        TestSupport.settle();
    }

    @Test
    public void listsTheRideNotificationsAndClearsThemAfterTheConfirmation() throws Exception {
        Map<String, Object> user = TestSupport.signedIn(server);
        // Two notifications for the same ride, posted in order; the later one must be listed
        // first.
        HomeApi.notify(server, user, "r1", "ride_accepted", "Your ride was accepted");
        HomeApi.notify(server, user, "r1", "ride_pickedup", "You were picked up");
        NotificationActivity_ screen = open();
        RecyclerView list = screen.findViewById(R.id.rvNotification);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("You were picked up", message(list, 0));
        assertEquals("Your ride was accepted", message(list, 1));
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoData).getVisibility());
        // The load asks the server for goRide notifications.
        assertEquals("goRide", server.last("notification/getOrderNotification").field("orderType"));

        confirmClearAll(screen);
        // The clear is sent for the signed-in user, whose id here is u1.
        assertEquals("u1", server.last("notification/clearNotification").field("user_id"));
        // The list empties on the screen right after the clear, without the screen being reopened.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoData).getVisibility());
    }

    @Test
    public void clearingAnEmptyListShowsTheServersAnswer() throws Exception {
        TestSupport.signedIn(server);
        NotificationActivity_ screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoData).getVisibility());
        confirmClearAll(screen);
        // The reply comes in a new dialog whose content is the server's own message.
        MaterialDialog answer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("No notifications to clear", answer.getContentView().getText().toString());
    }

    @Test
    public void withoutASessionTheLoginScreenOpens() throws Exception {
        // With no session the screen starts login and finishes itself, so going back does not
        // return to it.
        NotificationActivity_ screen = open();
        assertEquals(LoginWithEmailMobileActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
