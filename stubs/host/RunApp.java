/* The host's part: starts the app as a launcher would, under Robolectric, with the stub server running in-process. */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;
import app.milevo.com.TestSupport;
import app.milevo.com.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import stubserver.StubServer;

/**
 * Starts the app as a launcher would (the MAIN/LAUNCHER activity of the manifest), prints what the
 * screen shows and, in native graphics mode, saves it as target/screens/NN-Activity.png.
 * Not matched by surefire's default includes: run it by name.
 *
 *   mvn -B test -Dtest=RunApp -Drobolectric.graphicsMode=NATIVE
 *   mvn -B test -Dtest=RunApp -Drobolectric.graphicsMode=NATIVE -Dapp.steps="type:edtEmail=ada@example.com;click:btnLoginWithEmail"
 *
 * -Dapp.start=app.milevo.com.activity.SignUpActivity_ starts that activity instead of the launcher's.
 * Steps (-Dapp.steps, ';'-separated): type:ID=TEXT, click:ID, back, and push:KEY=VALUE,KEY=VALUE (FCM's part:
 * hands a data message to the app's messaging service, then taps the notification it posted). After the start
 * and each step, the activities started, if any, are launched in turn and the last becomes the screen.
 * driver:STATUS (the driver's side, on the in-process server: moves the signed-in user's latest ride to
 * STATUS, one of accepted, pickedup, dropoff, completed, and prints the ride's id for a push step).
 * type: and click: act in the dialog over the screen when it shows that id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RunApp {
    int shot = 0;

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.installProviders();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        String first = System.getProperty("app.start", "");   // -Dapp.start=some.Activity instead of the launcher's
        if (!first.isEmpty()) launch = new Intent().setClassName(app, first);
        Activity current = follow(start(launch));
        String steps = System.getProperty("app.steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println(">>> " + step);
            if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                ((TextView) find(current, kv[0])).setText(kv[1]);
            } else if (step.startsWith("click:")) {
                assertTrue("not clickable: " + step, find(current, step.substring(6)).performClick());
            } else if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.startsWith("push:")) {
                current = push(app, step.substring(5));
            } else if (step.startsWith("driver:")) {
                System.out.println("(ride " + driver(server, step.substring(7)) + " is " + step.substring(7) + ")");
            }
            idle();
            Activity next = follow(current);
            if (next == current) show(current);
            current = next;
        }
        server.stop();
    }


    /** FCM's part: a data message to the app's messaging service; then the user taps the notification it posted. */
    Activity push(Context app, String data) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app");
        for (String kv : data.split(",")) {
            String[] pair = kv.split("=", 2);
            message.addData(pair[0], pair[1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertFalse("no notification posted", posted.isEmpty());
        Notification last = posted.get(posted.size() - 1);
        System.out.println("(notification: " + last.extras.get(Notification.EXTRA_TITLE) + " / " + last.extras.get(Notification.EXTRA_TEXT) + ")");
        return start(shadowOf(last.contentIntent).getSavedIntent());
    }

    /** The driver's side: moves the signed-in user's latest ride on to the status; returns the ride's id. */
    static String driver(StubServer server, String status) {
        String user = server.sessions.get(app.milevo.com.custom.SharedPrefs.getInstance().getString("app.milevo.comtoken", ""));
        Map<String, Object> latest = null;
        synchronized (server.rides) {
            for (Map<String, Object> ride : server.rides) {
                if (ride.get("user_id").equals(user)) latest = ride;
            }
        }
        assertNotNull("no ride of the signed-in user", latest);
        return (String) stubserver.TripApi.advance(server, (String) latest.get("_id"), status).get("_id");
    }

    Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        show(a);
        return a;
    }

    /** Each screen that the current one starts becomes the screen in turn. */
    Activity follow(Activity a) throws Exception {
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) System.out.println("(asks the system: " + next.getAction() + ")");
            else a = start(next);
        }
        return a;
    }

    /** Moves the clock on by 1.5 s, giving the stub server's answers real time to arrive. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            Thread.sleep(50);
        }
    }

    View find(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        assertNotEquals("no such id: " + idName, 0, id);
        View v = a.findViewById(id);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) v = dialog.findViewById(id);   // a dialog over the screen takes the tap
        assertNotNull("not on screen: " + idName, v);
        return v;
    }

    void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        System.out.println("=== screen " + (shot + 1) + ": " + a.getClass().getName() + " ===\n" + sb);
        if (ShadowView.useRealGraphics()) {
            File png = new File(String.format("target/screens/%02d-%s.png", ++shot, a.getClass().getSimpleName()));
            render(root, png);
            System.out.println("screenshot: " + png.getAbsolutePath());
        } else {
            shot++;
            System.out.println("(no screenshot: add -Drobolectric.graphicsMode=NATIVE)");
        }
        // a dialog has a window of its own
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            StringBuilder ds = new StringBuilder();
            dump(dv, 1, ds);
            System.out.println("=== dialog over it ===\n" + ds);
            if (ShadowView.useRealGraphics() && dv.getWidth() > 0) {
                File png = new File(String.format("target/screens/%02d-%s-dialog.png", shot, a.getClass().getSimpleName()));
                render(dv, png);
                System.out.println("screenshot: " + png.getAbsolutePath());
            }
        }
    }

    static void render(View root, File out) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
