/*
 * Robolectric tests of the home dashboard against a local stub server. Each test starts the server
 * on a fresh device, plants users, rides or failing endpoints, builds DashboardActivity_ and reads
 * its header, banner pager and three RecyclerViews. Helpers plant rides, build and settle the
 * screen, count list rows and count recorded requests per path. The failure tests swap in
 * endpoints that throw or block. They then check that the NoInternetDialog retry, a rotation while
 * offline and an early back press leave the screen working, or destroyed without a crash.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.dialog.NoInternetDialog;
import app.model.review.Review;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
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

    /**
     * Adds a ride with a fixed user_id of u1 and a fixed drop address. Its status decides whether
     * the dashboard lists it as active: with one accepted and one completed ride, only one is
     * shown.
     */
    private void ride(String id, String status, String pickup) {
        Map<String, Object> ride = new HashMap<>();
        ride.put("_id", id);
        ride.put("user_id", "u1");
        ride.put("status", status);
        ride.put("pickup_address", pickup);
        ride.put("drop_address", "Heathrow Airport, Longford TW6, UK");
        server.rides.add(ride);
    }

    /**
     * Settling after setup lets the screen's startup requests answer and bind before a test reads
     * the views.
     */
    private DashboardActivity_ dashboard() throws InterruptedException {
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class, new Intent()).setup().get();
        TestSupport.settle();
        return dashboard;
    }

    /**
     * Returns -1 when the list has no adapter, which separates a list the screen never filled, as
     * for a guest, from one bound with zero rows.
     */
    private static int count(DashboardActivity_ dashboard, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) dashboard.findViewById(list)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * Counts recorded requests for one path while holding the calls list's monitor.
     */
    private int calls(String path) {
        synchronized (server.calls) {
            return (int) server.calls.stream().filter(c -> c.path.equals(path)).count();
        }
    }

    @Test
    public void theDashboardShowsTheUserTheBalanceAndTheFourLists() throws Exception {
        // A wallet of 12.5 must show with the currency prefix and two decimals, as USD 12.50.
        TestSupport.signedIn(server).put("wallet", 12.5);
        ride("r1", "accepted", "King's Cross Station, Euston Road, London N1 9AL, UK");
        ride("r2", "completed", "Tower of London, London EC3N 4AB, UK");
        DashboardActivity_ dashboard = dashboard();

        assertEquals("Ada Lovelace", ((TextView) dashboard.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("USD 12.50", ((TextView) dashboard.findViewById(R.id.txtPrice)).getText().toString());
        assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.vpMarketing)).getAdapter().getCount());
        assertEquals(2, count(dashboard, R.id.rvBigDeal));
        assertEquals(2, count(dashboard, R.id.rvImpNotice));
        // Only r1 is accepted; the completed r2 is left out, giving one active order.
        assertEquals(1, count(dashboard, R.id.rvActiveOrders));
        RecyclerView orders = dashboard.findViewById(R.id.rvActiveOrders);
        View row = orders.getLayoutManager().findViewByPosition(0);
        assertEquals("King's Cross Station, Euston Road, London N1 9AL, UK", ((TextView) row.findViewById(R.id.txtPickup)).getText().toString());
        assertEquals("accepted", ((TextView) row.findViewById(R.id.txtOrderStatus)).getText().toString());
        // The requests carry goRide as the order type and home as the banner screen, read from the
        // last recorded call to each path.
        assertEquals("goRide", server.last("customer/activeOrders").field("orderType"));
        assertEquals("home", server.last("notification/getPromotionBanners").field("screen"));
    }

    @Test
    public void theBannerTheDealsAndTheNoticesShowTheSeedsImages() throws Exception {
        DashboardActivity_ dashboard = dashboard();
        ViewPager banners = dashboard.findViewById(R.id.vpMarketing);
        // Each image view must hold a loaded picture of the expected width: 640 for the first
        // banner page, 480 for the first two rows of both lists.
        assertEquals(640, TestSupport.loadedImageWidth(banners.getChildAt(0).findViewById(R.id.imgMarketing)));
        for (int list : new int[] {R.id.rvBigDeal, R.id.rvImpNotice}) {
            RecyclerView rows = dashboard.findViewById(list);
            for (int i = 0; i < 2; i++) {
                assertEquals(480, TestSupport.loadedImageWidth(rows.getLayoutManager().findViewByPosition(i).findViewById(R.id.imgItem)));
            }
        }
    }

    @Test
    public void aGuestSeesTheOffersButNoOrders() throws Exception {
        DashboardActivity_ dashboard = dashboard();
        assertEquals(2, count(dashboard, R.id.rvBigDeal));
        // -1 rather than 0: for a guest the active-orders list never gets an adapter, while the
        // offers still load and the screen stays open.
        assertEquals(-1, count(dashboard, R.id.rvActiveOrders));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.txtBigDealTitle).getVisibility());
        assertTrue(!dashboard.isFinishing());
    }

    @Test
    public void tappingANoticeOrADealOpensItsDetail() throws Exception {
        TestSupport.signedIn(server);
        DashboardActivity_ dashboard = dashboard();
        RecyclerView notices = dashboard.findViewById(R.id.rvImpNotice);
        // Taps the notice at position 1. Its detail intent carries the tapped item as a
        // serializable Review under data.
        notices.getLayoutManager().findViewByPosition(1).performClick();
        Intent detail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ImportantNoticeDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("Wear a seat belt", ((Review) detail.getSerializableExtra("data")).getText());

        // Builds the detail screen from that same intent, so the item must survive the trip into
        // the new activity and fill the title, text and image.
        ImportantNoticeDetailActivity_ screen = Robolectric.buildActivity(ImportantNoticeDetailActivity_.class, detail).setup().get();
        assertEquals("Important Notice", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Wear a seat belt", ((TextView) screen.findViewById(R.id.txtTitleName)).getText().toString());
        assertEquals("For your safety, please wear a seat belt on every ride.", ((TextView) screen.findViewById(R.id.txtDesc)).getText().toString());
        assertEquals(480, TestSupport.loadedImageWidth(screen.findViewById(R.id.imgBanner)));

        RecyclerView deals = dashboard.findViewById(R.id.rvBigDeal);
        deals.getLayoutManager().findViewByPosition(0).performClick();
        Intent deal = shadowOf(dashboard).getNextStartedActivity();
        // A deal tap also sends a title extra, here Big Deal, along with the item.
        assertEquals("Big Deal", deal.getStringExtra("title"));
        assertEquals("20% off weekend rides", ((Review) deal.getSerializableExtra("data")).getText());
    }

    /**
     * Restarts the stub server so endpoints broken by an earlier call are gone, signs in again,
     * and makes path throw, registering it through withUser or open as the flag chooses. After the
     * dashboard shows its retry dialog, one Try again tap must add exactly one request to path,
     * none to the untouched paths, and no logout call.
     */
    private void retryAfterAServerError(String path, boolean withUser, String... untouched) throws Exception {
        TestSupport.stop(server);
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.signedIn(server);
        StubServer.Endpoint broken = call -> {
            throw new IllegalStateException("down");
        };
        if (withUser) server.withUser(path, broken); else server.open(path, broken);
        DashboardActivity_ dashboard = dashboard();
        NoInternetDialog retry = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoInternetDialog) retry = (NoInternetDialog) f;
        }
        // Counts are taken after the failed load, so the assertions measure only what the retry
        // tap sends.
        int before = calls(path);
        int[] others = new int[untouched.length];
        for (int i = 0; i < untouched.length; i++) others[i] = calls(untouched[i]);
        retry.getView().findViewById(R.id.txtTryAgain).performClick();
        TestSupport.settle();
        // The path doubles as the assertion message, naming which section failed.
        assertEquals(path, before + 1, calls(path));
        for (int i = 0; i < untouched.length; i++) assertEquals(untouched[i], others[i], calls(untouched[i]));
        assertEquals(0, calls("logout"));
    }

    @Test
    public void tryAgainAfterAServerErrorReloadsTheSameSection() throws Exception {
        // Each failing section is paired with another section that must not be refetched; the
        // wallet case checks only its own path.
        retryAfterAServerError("notification/getBigDeal", false, "notification/getPromotionBanners");
        retryAfterAServerError("customer/activeOrders", true, "notification/getBigDeal");
        retryAfterAServerError("notification/getImportantNotice", false, "customer/activeOrders");
        retryAfterAServerError("wallet/getWallet", true);
    }

    @Test
    public void offlineARotationKeepsTheDashboardAndTryAgainLoadsIt() throws Exception {
        TestSupport.signedIn(server).put("wallet", 12.5);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Starting offline makes every load fail before the recreate, so the retry dialog has to
        // survive into the recreated activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<DashboardActivity_> home = Robolectric.buildActivity(DashboardActivity_.class, new Intent()).setup();
        TestSupport.settle();
        // recreate stands in for a rotation. The three-second idle lets delayed work run, and the
        // screen must still not be finishing.
        home.recreate();
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        DashboardActivity_ dashboard = home.get();
        assertTrue(!dashboard.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Every NoInternetDialog found is tapped once the network is back; the wallet, banners,
        // deals and notices must then all load.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoInternetDialog) f.getView().findViewById(R.id.txtTryAgain).performClick();
        }
        TestSupport.settle();
        assertEquals("USD 12.50", ((TextView) dashboard.findViewById(R.id.txtPrice)).getText().toString());
        assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.vpMarketing)).getAdapter().getCount());
        assertEquals(2, count(dashboard, R.id.rvBigDeal));
        assertEquals(2, count(dashboard, R.id.rvImpNotice));
    }

    @Test
    public void backRightAfterOpeningLeavesNothingThatCrashesTheApp() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        // Both handlers block on the latch, so their answers arrive only after the activity is
        // destroyed: one with data, the other as an error.
        server.open("notification/getImportantNotice", call -> {
            closed.await();
            return Map.of("docs", server.seedList("home_notices"));
        });
        server.open("notification/getPromotionBanners", call -> {
            closed.await();
            throw new IllegalStateException("down");
        });
        ActivityController<DashboardActivity_> home = Robolectric.buildActivity(DashboardActivity_.class, new Intent()).setup();
        // Back and the whole teardown run before countDown releases the blocked requests. The late
        // success and the late failure must not crash the test, and the activity stays destroyed.
        home.get().onBackPressed();
        home.pause().stop().destroy();
        closed.countDown();
        TestSupport.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(home.get().isDestroyed());
    }
}
