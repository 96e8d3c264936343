/*
 * Tests for the rating screen, for a completed ride "r1" owned by "u1". open builds the Intent
 * with the extras the dashboard passes for a "completed" push. Tests tap a star inside the rating
 * bar, type feedback and press save. They then check the toast and the rating and review written
 * to the ride map, or the validation toasts, or the server's refusal.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hedgehog.ratingbar.RatingBar;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReviewRatingActivityTest {
    private StubServer server;
    /**
     * The same map is added to the server's rides, so the rating and review the server writes show
     * up here.
     */
    private Map<String, Object> ride;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        TestSupport.signedIn(server);
        ride = new HashMap<>();
        ride.put("_id", "r1");
        // "u1" matches the user signed in just above.
        ride.put("user_id", "u1");
        ride.put("status", "completed");
        server.rides.add(ride);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    /** As the dashboard opens it on the "completed" push. */
    private ReviewRatingActivity_ open() {
        Intent intent = new Intent()
                .putExtra("order_id", "r1").putExtra("id", "r1").putExtra("delivery_type", "ride")
                .putExtra("message", "Your ride is completed").putExtra("name", "Sam Driver")
                .putExtra("image", "uploads/drivers/sam.jpg").putExtra("from", "notifi");
        return Robolectric.buildActivity(ReviewRatingActivity_.class, intent).setup().get();
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void starsAndTextAreRecordedOnTheOrder() throws Exception {
        ReviewRatingActivity_ review = open();
        assertEquals("Sam Driver", ((TextView) review.findViewById(R.id.txtName)).getText().toString());
        ((RatingBar) review.findViewById(R.id.ratingbar)).getChildAt(3).performClick();
        ((EditText) review.findViewById(R.id.etxtFeedback)).setText("Friendly and on time");
        review.findViewById(R.id.txtSave).performClick();
        TestSupport.waitFor(review::isFinishing);

        assertTrue(review.isFinishing());
        assertEquals("Thank you for your feedback", toastText());
        // The server stores the rating as the double 4.0.
        assertEquals(4.0, ride.get("rating"));
        assertEquals("Friendly and on time", ride.get("review"));
    }

    @Test
    public void starsAndTextAreBothNeeded() throws Exception {
        ReviewRatingActivity_ review = open();
        ((EditText) review.findViewById(R.id.etxtFeedback)).setText("No stars");
        review.findViewById(R.id.txtSave).performClick();
        // With no stars, the rating check fires even though feedback was typed.
        assertEquals("Please give rating", toastText());

        ((RatingBar) review.findViewById(R.id.ratingbar)).getChildAt(4).performClick();
        ((EditText) review.findViewById(R.id.etxtFeedback)).setText("");
        review.findViewById(R.id.txtSave).performClick();
        assertEquals("Please enter feedback", toastText());
        // Settles so that a request, if one were sent, would be recorded before asserting none
        // was.
        TestSupport.settle();
        assertNull(server.last("customer/giveRideFeedback"));
    }

    @Test
    public void aSecondReviewIsRefusedWithTheServersMessage() throws Exception {
        // An existing rating marks the ride as already reviewed.
        ride.put("rating", 5.0);
        ReviewRatingActivity_ review = open();
        ((RatingBar) review.findViewById(R.id.ratingbar)).getChildAt(0).performClick();
        ((EditText) review.findViewById(R.id.etxtFeedback)).setText("Changed my mind");
        review.findViewById(R.id.txtSave).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals("This order has already been reviewed", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(review.isFinishing());
        // The earlier rating of 5.0 stays unchanged.
        assertEquals(5.0, ride.get("rating"));
    }
}
