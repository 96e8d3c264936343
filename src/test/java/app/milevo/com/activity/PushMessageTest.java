/*
 * Tests for the Firebase messaging service and the dashboard's routing of notification taps. push
 * builds a data message from key/value pairs, hands it straight to the service, and returns the
 * single notification posted. tap takes the Intent saved in that notification's content
 * PendingIntent and checks that it targets the dashboard. It then starts the dashboard with that
 * Intent and returns the first screen the dashboard starts that has a component. The "status"
 * value picks the target screen and its extras. Guests, messages without a status, and
 * "provider_approved" start no further screen.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.milevo.com.TestSupport;
import app.milevo.com.activity.Food.OrderTrackActivity_;
import app.milevo.com.activity.Ride.GorideBookActivity_;
import app.milevo.com.activity.Ride.RideDetailActivity_;
import app.milevo.com.services.MyFirebaseMessagingService;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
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

    /** FCM's part: hands the data message to the service; returns the notification it posted. */
    private Notification push(String... keyValues) {
        // "app" is the recipient given to the message builder.
        RemoteMessage.Builder message = new RemoteMessage.Builder("app");
        // Reads the arguments in pairs, with each key followed by its value. For example,
        // ("status", "chat", "message", "hi") adds two entries. An odd count runs past the end of
        // the array.
        for (int i = 0; i < keyValues.length; i += 2) message.addData(keyValues[i], keyValues[i + 1]);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications, so exactly one must be posted by this push.
        manager.cancelAll();
        // Calls onMessageReceived directly on a created service, as FCM would on delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** The user taps the notification: the dashboard opens and routes on; returns the screen it started. */
    private Intent tap(Notification notification) {
        // The Intent that the notification's PendingIntent would fire.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DashboardActivity_.class.getName(), opened.getComponent().getClassName());
        // Drops Intents queued before the dashboard starts, so only the dashboard's own starts are
        // read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class, opened).setup().get();
        Intent started = null;
        // Drains every started Intent and keeps the first with an explicit component; it returns
        // null if there is none.
        for (Intent next; (next = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            if (started == null && next.getComponent() != null) started = next;
        }
        return started;
    }

    @Test
    public void aRideAcceptedPushIsNotifiedAndItsTapOpensTheTripDetails() throws Exception {
        TestSupport.signedIn(server);
        Notification notification = push("status", "ride_accepted", "order_id", "r1", "order_type", "goRide", "message", "Your driver is on the way");
        // Notifications go to "admin_channel_01", and that channel is set to high importance.
        assertEquals("admin_channel_01", notification.getChannelId());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("admin_channel_01").getImportance());
        assertEquals("Your driver is on the way", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent trip = tap(notification);
        assertEquals(GorideBookActivity_.class.getName(), trip.getComponent().getClassName());
        assertEquals("notification", trip.getStringExtra("from"));
        assertEquals("r1", trip.getStringExtra("order_id"));
    }

    @Test
    public void eachStatusOpensItsScreenWithTheExtrasItReads() throws Exception {
        TestSupport.signedIn(server);
        // "completed" opens the review screen. The order id is copied to "id", business_name to
        // "name" and business_image to "image".
        Intent review = tap(push("status", "completed", "order_id", "r2", "business_name", "Sam Driver", "business_image", "uploads/d.jpg", "message", "Rate your ride"));
        assertEquals(ReviewRatingActivity_.class.getName(), review.getComponent().getClassName());
        assertEquals("r2", review.getStringExtra("id"));
        assertEquals("Sam Driver", review.getStringExtra("name"));
        assertEquals("uploads/d.jpg", review.getStringExtra("image"));

        // "chat" opens the chat screen.
        Intent chat = tap(push("status", "chat", "message", "Support: hello"));
        assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());

        // "ride_pickedup" opens order tracking with the order id and type.
        Intent tracking = tap(push("status", "ride_pickedup", "order_id", "r3", "order_type", "goRide", "message", "Picked up"));
        assertEquals(OrderTrackActivity_.class.getName(), tracking.getComponent().getClassName());
        assertEquals("r3", tracking.getStringExtra("order_id"));
        assertEquals("goRide", tracking.getStringExtra("order_type"));

        // "ride_dropoff" opens the ride details, passing total_amount through as the string
        // "14.20".
        Intent status = tap(push("status", "ride_dropoff", "order_id", "r4", "order_type", "goRide", "total_amount", "14.20", "message", "Arrived"));
        assertEquals(RideDetailActivity_.class.getName(), status.getComponent().getClassName());
        assertEquals("r4", status.getStringExtra("id"));
        assertEquals("14.20", status.getStringExtra("total_amount"));

        // "provider_approved" leaves the user on the dashboard.
        assertNull(tap(push("status", "provider_approved", "order_id", "r5", "message", "Approved")));
    }

    @Test
    public void aMessageWithoutAStatusIsNotifiedAndItsTapOpensTheDashboard() throws Exception {
        TestSupport.signedIn(server);
        Notification notification = push("message", "Your receipt is ready");
        assertEquals("Your receipt is ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(tap(notification));
    }

    @Test
    public void aGuestsTapOnlyOpensTheDashboard() throws Exception {
        // No sign-in happens here, so even a known status opens nothing past the dashboard.
        assertNull(tap(push("status", "ride_accepted", "order_id", "r1", "message", "Accepted")));
    }

    @Test
    public void aPushAsksTheOpenDashboardToReloadTheActiveOrders() throws Exception {
        TestSupport.signedIn(server);
        // The dashboard is open and has done its own first load before the push arrives.
        Robolectric.buildActivity(DashboardActivity_.class, new Intent()).setup();
        TestSupport.settle();
        // The baseline includes the dashboard's own loads, so a higher count afterwards can only
        // come from the push.
        int before = countOrderLoads();
        push("status", "ride_pickedup", "order_id", "r1", "order_type", "goRide", "message", "Picked up");
        TestSupport.settle();
        assertTrue(countOrderLoads() > before);
    }

    private int countOrderLoads() {
        // Locks the list the server appends to while counting the calls to
        // "customer/activeOrders".
        synchronized (server.calls) {
            return (int) server.calls.stream().filter(c -> c.path.equals("customer/activeOrders")).count();
        }
    }
}
