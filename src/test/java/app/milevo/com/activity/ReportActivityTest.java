/*
 * Tests for the report screen, which is opened with a topic in the "report_id" extra, against a
 * stub server with a signed-in user. The tests cover a sent report, an empty one, and one the
 * server refuses. Each checks the toast or dialog shown, whether the screen finished, and what the
 * server recorded through HelpApi.
 */
package app.milevo.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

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
import stubserver.HelpApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        TestSupport.signedIn(server);
    }

    @After
    public void stopServer() {
        TestSupport.stop(server);
    }

    private ReportActivity_ open(String topic) {
        // The topic reaches the screen as the "report_id" extra.
        return Robolectric.buildActivity(ReportActivity_.class, new Intent().putExtra("report_id", topic)).setup().get();
    }

    private static String toastText() {
        // The toast uses a custom view, so its text is read from the view's R.id.text field.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void sendsTheIssueWithItsTopicShowsTheAnswerAndCloses() throws Exception {
        ReportActivity_ report = open("rep2");
        ((EditText) report.findViewById(R.id.etxtReport)).setText("  Charged twice for one ride  ");
        report.findViewById(R.id.txtSubmit).performClick();
        TestSupport.waitFor(report::isFinishing);

        assertTrue(report.isFinishing());
        assertEquals("Thank you, your report has been sent", toastText());
        // The first report recorded by the server.
        Map<String, Object> sent = HelpApi.reports(server).get(0);
        assertEquals("rep2", sent.get("report_id"));
        assertEquals("Charged twice for one ride", sent.get("message"));
        // "u1" is the id of the user signed in during setup.
        assertEquals("u1", sent.get("user_id"));
    }

    @Test
    public void anEmptyIssueIsNotSent() throws Exception {
        ReportActivity_ report = open("rep1");
        report.findViewById(R.id.txtSubmit).performClick();
        // Settles before asserting that no request was made.
        TestSupport.settle();

        assertEquals(report.getString(R.string.please_enter_issue), toastText());
        assertNull(server.last("customer/report"));
        assertFalse(report.isFinishing());
    }

    @Test
    public void aRejectedReportShowsTheServersMessageAndStays() throws Exception {
        // The server refuses this topic, which it does not know.
        ReportActivity_ report = open("no-such-topic");
        ((EditText) report.findViewById(R.id.etxtReport)).setText("Something else");
        report.findViewById(R.id.txtSubmit).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals("Unknown report topic", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(report.isFinishing());
        // A refused report is not recorded.
        assertTrue(HelpApi.reports(server).isEmpty());
    }
}
