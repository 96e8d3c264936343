/*
 * Robolectric tests of the dashboard's side drawer and bottom tabs against a local stub server.
 * Each test builds DashboardActivity_, signed in or as a guest, and clicks drawer options or tab
 * views. The pick helper clears the shadow's started-activity queue, clicks, and returns the next
 * started intent or null, so each check sees only what that click started. Target screens are then
 * built from the captured intents to check the selected tab icon, the about page text and the way
 * back home. Logout is checked on the server, in SharedPrefs and in the next started screen.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.activity.Food.AboutUsActivity;
import app.milevo.com.activity.Food.MyOrdersActivity_;
import app.milevo.com.activity.Ride.GoRideActivity_;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.custom.duonavigationdrawer.views.DuoDrawerLayout;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndTabsTest {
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

    private DashboardActivity_ dashboard() throws InterruptedException {
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class, new Intent()).setup().get();
        TestSupport.settle();
        return dashboard;
    }

    /**
     * Clearing first means a null result shows that this click started nothing, rather than
     * reading a leftover intent. The assertTrue fails when the view has no click listener, since
     * performClick then returns false.
     */
    private Intent pick(Activity host, int id) {
        shadowOf(host).clearNextStartedActivities();
        assertTrue(host.findViewById(id).performClick());
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Concatenates, depth first, the text of every TextView under view, one per line, so the about
     * page can be searched without knowing its layout.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable; its source resource id tells the
     * selected and unselected icons apart.
     */
    private static int topIcon(TextView tab) {
        return shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void theHeaderImageOpensAndClosesTheDrawer() throws Exception {
        TestSupport.signedIn(server);
        DashboardActivity_ dashboard = dashboard();
        DuoDrawerLayout drawer = dashboard.findViewById(R.id.drawerLayout);
        // imgMenu toggles the drawer: the first click opens it and the second closes it, each
        // checked after settle.
        assertFalse(drawer.isDrawerOpen());
        dashboard.findViewById(R.id.imgMenu).performClick();
        TestSupport.settle();
        assertTrue(drawer.isDrawerOpen());
        dashboard.findViewById(R.id.imgMenu).performClick();
        TestSupport.settle();
        assertFalse(drawer.isDrawerOpen());
    }

    @Test
    public void theDrawerOptionsOpenTheirScreens() throws Exception {
        TestSupport.signedIn(server);
        DashboardActivity_ dashboard = dashboard();
        assertEquals("My Account", ((TextView) dashboard.findViewById(R.id.menuOption1)).getText().toString());
        Intent account = pick(dashboard, R.id.menuOption1);
        assertEquals(MyAccountActivity_.class.getName(), account.getComponent().getClassName());
        // Extras tell the target where it was opened from: dashboard for drawer entries,
        // bottom_menu for tabs.
        assertEquals("dashboard", account.getStringExtra("from"));
        Intent settings = pick(dashboard, R.id.menuOption2);
        assertEquals(SettingsActivity_.class.getName(), settings.getComponent().getClassName());
        Intent help = pick(dashboard, R.id.menuOption3);
        assertEquals(HelpActivity_.class.getName(), help.getComponent().getClassName());
        assertEquals("dashboard", help.getStringExtra("from"));
        assertEquals(AboutUsActivity.class.getName(), pick(dashboard, R.id.menuOption4).getComponent().getClassName());
        // menuOption0 starts no activity, and the dashboard stays open.
        assertNull(pick(dashboard, R.id.menuOption0));
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void aGuestGetsTheGuestMenuAndTheLoginScreenForTheAccount() throws Exception {
        DashboardActivity_ dashboard = dashboard();
        // For a guest the first option reads Login and opens the login screen instead of My
        // Account.
        assertEquals("Login", ((TextView) dashboard.findViewById(R.id.menuOption1)).getText().toString());
        Intent login = pick(dashboard, R.id.menuOption1);
        assertEquals(LoginWithEmailMobileActivity_.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndInThePrefsAndOpensLogin() throws Exception {
        TestSupport.signedIn(server);
        DashboardActivity_ dashboard = dashboard();
        // Log out starts nothing directly. It first shows a confirmation dialog whose title is the
        // exit_msg string.
        assertNull(pick(dashboard, R.id.menuOption5));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.exit_msg), ((TextView) confirm.findViewById(R.id.txtTitle1)).getText().toString());
        confirm.findViewById(R.id.txtOk1).performClick();
        // After OK, the server's session list must empty and record a logout call with user_id u1.
        TestSupport.waitFor(() -> server.sessions.isEmpty());
        assertTrue(server.sessions.isEmpty());
        assertEquals("u1", server.last("logout").field("user_id"));
        // The login flag and the token are read with defaults equal to the expected values, so
        // either a removed key or a cleared value passes.
        assertFalse(SharedPrefs.getInstance().getBoolean("app.milevo.comis_login", false));
        assertEquals("", SharedPrefs.getInstance().getString("app.milevo.comtoken", ""));
        assertEquals(LoginWithEmailMobileActivity_.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void theAboutPageShowsItsElements() throws Exception {
        TestSupport.signedIn(server);
        Intent about = pick(dashboard(), R.id.menuOption4);
        // The about page is built from the intent the drawer started.
        Activity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        String shown = text(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Version 1.1"));
        assertTrue(shown, shown.contains("Advertise with us"));
        assertTrue(shown, shown.contains("Connect with us"));
    }

    @Test
    public void theTabsOpenTheirScreensAndTheHomeTabIsSelected() throws Exception {
        TestSupport.signedIn(server);
        DashboardActivity_ dashboard = dashboard();
        // On the dashboard only Home carries its selected icon; History shows the unselected one.
        assertEquals(R.drawable.sel_home_icon, topIcon(dashboard.findViewById(R.id.txtHome)));
        assertEquals(R.drawable.unsel_history_icon, topIcon(dashboard.findViewById(R.id.txtHistory)));
        Intent history = pick(dashboard, R.id.txtHistory);
        assertEquals(MyOrdersActivity_.class.getName(), history.getComponent().getClassName());
        assertEquals("history", history.getStringExtra("from"));
        Intent search = pick(dashboard, R.id.txtSearch);
        assertEquals(GoRideActivity_.class.getName(), search.getComponent().getClassName());
        Intent help = pick(dashboard, R.id.txtHelp);
        assertEquals(HelpActivity_.class.getName(), help.getComponent().getClassName());
        assertEquals("bottom_menu", help.getStringExtra("from"));
        Intent account = pick(dashboard, R.id.txtAccount);
        assertEquals(MyAccountActivity_.class.getName(), account.getComponent().getClassName());
        assertEquals("bottom_menu", account.getStringExtra("from"));
        assertFalse(dashboard.isFinishing());
        // Tapping Home on the home screen starts nothing.
        assertNull(pick(dashboard, R.id.txtHome));

        // Each tab's screen, built from its captured intent, marks its own tab as selected and
        // Home as unselected.
        Activity orders = Robolectric.buildActivity(MyOrdersActivity_.class, history).setup().get();
        assertEquals(R.drawable.sel_history_icon, topIcon(orders.findViewById(R.id.txtHistory)));
        assertEquals(R.drawable.unsel_home_icon, topIcon(orders.findViewById(R.id.txtHome)));
        Activity helpHost = Robolectric.buildActivity(HelpActivity_.class, help).setup().get();
        assertEquals(R.drawable.sel_help_icon, topIcon(helpHost.findViewById(R.id.txtHelp)));
        Activity accountHost = Robolectric.buildActivity(MyAccountActivity_.class, account).setup().get();
        assertEquals(R.drawable.sel_account_icon, topIcon(accountHost.findViewById(R.id.txtAccount)));
        // Home from another tab's screen starts the dashboard and finishes the current screen.
        Intent home = pick(accountHost, R.id.txtHome);
        assertEquals(DashboardActivity_.class.getName(), home.getComponent().getClassName());
        assertTrue(accountHost.isFinishing());
    }
}
