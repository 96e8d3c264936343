/*
 * Each test books ride r1 and advances it to dropoff, then opens the rating screen with the extras
 * a paid ride passes: ride id, driver's first name and image path. The first test walks the
 * validation order, stars before feedback, then a save that records rating and review on the
 * server's ride record. The second saves while the connectivity shadow reports no network and
 * retries from the no-internet dialog after restoring it.
 */
package app.milevo.com.activity;

import static app.milevo.com.activity.TripDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Ride.RideReviewRatingActivity_;
import stubserver.StubServer;
import stubserver.TripApi;

/** Rating a finished ride's driver (RideReviewRatingActivity_, as the paid ride opens it). */
@RunWith(RobolectricTestRunner.class)
public class RideReviewTest {
    private StubServer server;
    /**
     * Server record of the ride; the assertions read the rating and review the screen sent.
     */
    private Map<String, Object> ride;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        TestSupport.signedIn(server);
        ride = TripDetailsTest.bookedRide(server);
        TripApi.advance(server, "r1", "dropoff");
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    private RideReviewRatingActivity_ openReview() {
        Intent intent = new Intent().putExtra("id", "r1").putExtra("name", "Ravi").putExtra("image", "uploads/drivers/ravi.png");
        return Robolectric.buildActivity(RideReviewRatingActivity_.class, intent).setup().get();
    }

    /**
     * Clicks the child at index stars - 1, so 4 clicks the fourth star; stars must run from 1 to
     * the bar's child count or getChildAt returns null.
     */
    private static void giveStars(RideReviewRatingActivity_ screen, int stars) {
        ((ViewGroup) screen.findViewById(R.id.ratingbar)).getChildAt(stars - 1).performClick();
    }

    @Test
    public void starsAndTextAreRequiredThenTheRatingIsRecorded() throws Exception {
        RideReviewRatingActivity_ screen = openReview();
        assertEquals("Ravi", text(screen, R.id.txtName));
        screen.findViewById(R.id.txtSave).performClick();
        // With an empty form the star check fires first.
        assertEquals("Please give rating", ShadowToast.getTextOfLatestToast());
        giveStars(screen, 4);
        screen.findViewById(R.id.txtSave).performClick();
        // Stars alone still fail, now on the missing feedback text.
        assertEquals("Please enter feedback", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.etxtFeedback)).setText("Smooth ride");
        screen.findViewById(R.id.txtSave).performClick();
        // Saving goes through the server, so the screen finishes only after the reply.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // The stars reach the server as a double, 4.0.
        assertEquals(4.0, ride.get("rating"));
        assertEquals("Smooth ride", ride.get("review"));
    }

    @Test
    public void offlineTheRetrySendsTheRatingOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        RideReviewRatingActivity_ screen = openReview();
        giveStars(screen, 5);
        ((TextView) screen.findViewById(R.id.etxtFeedback)).setText("Great");
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.findViewById(R.id.txtSave).performClick();
        TestSupport.settle();
        // The no-internet dialog is expected to be the screen's first fragment.
        DialogFragment noInternet = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        shadowOf(cm).setActiveNetworkInfo(online);
        noInternet.getDialog().findViewById(R.id.txtTryAgain).performClick();
        TestSupport.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(5.0, ride.get("rating"));
    }
}
