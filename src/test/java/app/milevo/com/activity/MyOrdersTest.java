/*
 * Checks the orders screen in its history mode against rides seeded on the stub server: the list,
 * row clicks and delete-all. ride builds one ride record in the shape the server keeps, and
 * OrderTrackTest reuses it; tests change only the id, owner, status and creation time. row forces
 * a layout so the RecyclerView binds the row at a given position before a test reads or clicks it.
 * openHistory returns only after the list's adapter is set.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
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
import app.milevo.com.activity.Food.MyOrdersActivity_;
import app.milevo.com.activity.Ride.RideDetailActivity_;
import app.milevo.com.activity.Ride.RideReceiptActivity_;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    private StubServer server;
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

    /** A ride as customer/bookRide stores it, for the given user. */
    static Map<String, Object> ride(String id, Object userId, String status, long createdAt) {
        // A mutable HashMap, so tests can change fields such as status after the ride has been
        // added to the server.
        Map<String, Object> ride = new HashMap<>();
        ride.put("_id", id);
        ride.put("user_id", userId);
        ride.put("status", status);
        ride.put("created_at", createdAt);
        ride.put("source_latitude", "51.5308");
        ride.put("source_longitude", "-0.1238");
        ride.put("pickup_address", "King's Cross Station, Euston Road, London N1 9AL, UK");
        ride.put("destination_latitude", "51.5081124");
        ride.put("destination_longitude", "-0.0759493");
        ride.put("drop_address", "Tower of London, London EC3N 4AB, UK");
        ride.put("vehicle_type_id", "c1");
        // Shown as USD 12.50 both in the history row and on the tracking screen.
        ride.put("price", "12.50");
        ride.put("km", "4.2");
        ride.put("estimation_time", "15");
        ride.put("schedule_date", "");
        ride.put("time_from", "");
        ride.put("notes", "");
        return ride;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds no rows until it is measured and laid out; for a position that was
        // not laid out the holder is null and this call fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private MyOrdersActivity_ openHistory() throws Exception {
        // from=history opens the screen in the mode that lists rides.
        Intent intent = new Intent().putExtra("from", "history");
        MyOrdersActivity_ screen = Robolectric.buildActivity(MyOrdersActivity_.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvOrders);
        // The test treats a set adapter as the sign that the list answer has been shown.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    @Test
    public void historyListsTheUsersRidesAndARowOpensItsStatusOrReceipt() throws Exception {
        // Two rides belong to the user and one to someone else, created 100,000 ms apart, so r3 is
        // the newest and r1 the oldest.
        server.rides.add(ride("r1", user.get("_id"), "completed", 1_700_000_000_000L));
        server.rides.add(ride("r2", "someone-else", "completed", 1_700_000_100_000L));
        server.rides.add(ride("r3", user.get("_id"), "accepted", 1_700_000_200_000L));
        MyOrdersActivity_ screen = openHistory();
        RecyclerView list = screen.findViewById(R.id.rvOrders);

        // Only the user's two rides are listed; r2 is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoData).getVisibility());
        // Row 0 is r3, so the list shows the newest ride first.
        View newest = row(list, 0);
        assertEquals("Accepted", ((TextView) newest.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals("USD 12.50", ((TextView) newest.findViewById(R.id.txtPrice)).getText().toString());

        // An accepted ride opens its live status with its id under id; a completed ride opens its
        // receipt with its id under order_id.
        newest.performClick();
        Intent status = shadowOf(screen).getNextStartedActivity();
        assertEquals(RideDetailActivity_.class.getName(), status.getComponent().getClassName());
        assertEquals("r3", status.getStringExtra("id"));
        row(list, 1).performClick();
        Intent receipt = shadowOf(screen).getNextStartedActivity();
        assertEquals(RideReceiptActivity_.class.getName(), receipt.getComponent().getClassName());
        assertEquals("r1", receipt.getStringExtra("order_id"));
    }

    @Test
    public void aUserWithoutRidesSeesNoData() throws Exception {
        MyOrdersActivity_ screen = openHistory();
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvOrders)).getAdapter().getItemCount());
        // openHistory waited for the adapter, so even an empty answer leaves one set and the count
        // reads 0.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoData).getVisibility());
    }

    @Test
    public void deleteAllAfterConfirmingRemovesOnlyTheUsersRides() throws Exception {
        server.rides.add(ride("r1", user.get("_id"), "completed", 1_700_000_000_000L));
        server.rides.add(ride("r2", "someone-else", "completed", 1_700_000_100_000L));
        MyOrdersActivity_ screen = openHistory();

        // The delete link only asks for confirmation; nothing is sent until OK in that dialog is
        // tapped.
        screen.findViewById(R.id.txtDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are your sure you want to delete all rides?",
                ((TextView) confirm.findViewById(R.id.txtTitle1)).getText().toString());
        confirm.findViewById(R.id.txtOk1).performClick();
        // The screen finishes once the delete completes, and the wait keys on that.
        TestSupport.waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // Delete-all is sent to customer/deleteOrder with an empty order_id, and the server then
        // removes only this user's rides, leaving r2.
        assertEquals("", server.last("customer/deleteOrder").field("order_id"));
        assertEquals(1, server.rides.size());
        assertEquals("r2", server.rides.get(0).get("_id"));
    }
}
