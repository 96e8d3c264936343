/*
 * Runs the help screen under Robolectric against a StubServer started before each test and stopped
 * after it. Each test first resets the device through TestSupport and usually signs a user in,
 * then launches the screen with a "from" extra naming where it was opened from. The tests check
 * three things: the FAQ and report-topic lists the server fills, the bottom bar that only the tabs
 * origin shows, and the intents started by clicks. Network state is switched through the shadow
 * connectivity manager to cover the offline retry path, and one test skips sign-in to cover the
 * redirect to login.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.milevo.com.R;
import app.milevo.com.TestSupport;
import app.milevo.com.dialog.NoInternetDialog;
import app.milevo.com.utills.AppConfig;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * Replaced for every test, so seeded lists and recorded calls never carry from one test into
     * the next.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // The server is started first so that the sign-in each test performs has something to talk
        // to.
        TestSupport.freshDevice();
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    private HelpActivity_ open(String from) {
        // setup() runs create, start and resume in one call, so the returned activity has already
        // begun its loads; "from" is the only input the tests vary.
        return Robolectric.buildActivity(HelpActivity_.class, new Intent().putExtra("from", from)).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only after measure and layout, so this forces an
        // exact 1080x1920 pass; without it findViewHolderForAdapterPosition returns null and the
        // itemView access throws. The position must fall among rows that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void fromTheTabsShowsTheFaqAndTheReportTopicsAndATopicOpensTheReportForm() throws Exception {
        TestSupport.signedIn(server);
        HelpActivity_ help = open("bottom_menu");
        RecyclerView faq = help.findViewById(R.id.rvFAQ);
        RecyclerView topics = help.findViewById(R.id.rvReport);
        // Both adapters are set only when their asynchronous loads return, so rows are read only
        // after both exist.
        TestSupport.waitFor(() -> faq.getAdapter() != null && topics.getAdapter() != null);

        assertEquals(View.VISIBLE, help.findViewById(R.id.bottomToolbar).getVisibility());
        // The FAQ row count must equal the seeded list size, so the adapter may not drop or repeat
        // entries.
        assertEquals(server.seedList("faq").size(), faq.getAdapter().getItemCount());
        assertEquals("How do I book a ride?", ((TextView) row(faq, 0).findViewById(R.id.txtItem)).getText().toString());
        // The second topic is used so the click below proves the handler passes the id of the
        // clicked row, not the first one.
        View second = row(topics, 1);
        assertEquals("I was charged the wrong fare", ((TextView) second.findViewById(R.id.txtItem)).getText().toString());

        second.performClick();
        // getNextStartedActivity consumes the recorded intent, so each intent can be checked only
        // once.
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(ReportActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("rep2", next.getStringExtra("report_id"));
    }

    @Test
    public void fromTheDrawerThereIsNoBottomBar() throws Exception {
        TestSupport.signedIn(server);
        HelpActivity_ help = open("dashboard");
        // settle lets pending work finish before the visibility is read; the "dashboard" origin
        // must hide the bar.
        TestSupport.settle();
        assertEquals(View.GONE, help.findViewById(R.id.bottomToolbar).getVisibility());
    }

    @Test
    public void callUsDialsTheSupportNumberAndChatOpensTheChat() {
        TestSupport.signedIn(server);
        // CALL_PHONE is granted beforehand, so the click can start ACTION_CALL straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HelpActivity_ help = open("dashboard");

        help.findViewById(R.id.txtCallUS).performClick();
        // Started intents are read in order, so the call intent has to be taken before chat is
        // clicked.
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + AppConfig.supportNumber, call.getDataString());

        help.findViewById(R.id.txtChat).performClick();
        assertEquals(ChatActivity_.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheFaqsTryAgainLoadsTheFaq() throws Exception {
        TestSupport.signedIn(server);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored; setting null makes the screen see no
        // connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        HelpActivity_ help = open("dashboard");
        TestSupport.settle();
        RecyclerView faq = help.findViewById(R.id.rvFAQ);
        // Offline, the FAQ load never sets an adapter.
        assertNull(faq.getAdapter());

        // The connection comes back before the retry tap, otherwise retry would find no network
        // again.
        shadowOf(cm).setActiveNetworkInfo(online);
        NoInternetDialog faqDialog = null;
        for (Fragment f : help.getSupportFragmentManager().getFragments()) {
            // Only the first NoInternetDialog in fragment-manager order is kept, and its retry is
            // expected to reload the FAQ.
            if (f instanceof NoInternetDialog && faqDialog == null) faqDialog = (NoInternetDialog) f;
        }
        faqDialog.getView().findViewById(R.id.txtTryAgain).performClick();
        // The reload is asynchronous, so the test waits for the adapter before checking that the
        // count matches the seed.
        TestSupport.waitFor(() -> faq.getAdapter() != null);
        assertNotNull(faq.getAdapter());
        assertEquals(server.seedList("faq").size(), faq.getAdapter().getItemCount());
    }

    @Test
    public void anExpiredSessionGoesToLogin() throws Exception {
        // Without TestSupport.signedIn the screen has no valid session and must start the
        // email/mobile login screen.
        HelpActivity_ help = open("dashboard");
        TestSupport.settle();
        assertEquals(LoginWithEmailMobileActivity_.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
