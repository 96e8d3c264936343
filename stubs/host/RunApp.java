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
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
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
 * -Dapp.position=51.5034,-0.1276 gives the device a GPS fix there (location allowed); its Geocoder knows the seed's places.
 * Steps (-Dapp.steps, ';'-separated): type:ID=TEXT, click:ID, back, and push:KEY=VALUE,KEY=VALUE (FCM's part:
 * hands a data message to the app's messaging service, then taps the notification it posted). After the start
 * and each step, the activities started, if any, are launched in turn and the last becomes the screen.
 * pick:ID=N taps the Nth suggestion that the AutoCompleteTextView ID offers for the text typed into it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = DeviceGeocoder.class)
public class RunApp {
    int shot = 0;
    final java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<>();
    android.widget.Toast lastToast;

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.installProviders();
        DeviceGeocoder.places = server.seedList("places");
        String position = System.getProperty("app.position", "");   // -Dapp.position=LAT,LNG: the device's GPS fix
        if (!position.isEmpty()) position(app, position);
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
            } else if (step.startsWith("pick:")) {
                String[] kv = step.substring(5).split("=", 2);
                pick((AutoCompleteTextView) find(current, kv[0]), Integer.parseInt(kv[1]));
            } else if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.startsWith("push:")) {
                current = push(app, step.substring(5));
            }
            idle();
            Activity next = follow(current);
            if (next == current && current.isFinishing()) next = returnFrom(current);
            if (next == current) show(current);
            current = next;
        }
        server.stop();
    }


    /** The device's location: the user allows it, and the GPS reports this fix. */
    static void position(Context app, String latLng) {
        String[] p = latLng.split(",");
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(p[0]));
        fix.setLongitude(Double.parseDouble(p[1]));
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
    }

    /** The user taps the Nth suggestion that an AutoCompleteTextView offers for the text typed into it. */
    static void pick(AutoCompleteTextView v, int n) throws Exception {
        android.widget.ListAdapter suggestions = v.getAdapter();
        for (int i = 0; i < suggestions.getCount(); i++) System.out.println("(suggestion " + i + ": " + suggestions.getItem(i) + ")");
        v.showDropDown();
        idle();
        java.lang.reflect.Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        assertTrue("no suggestion " + n, ((android.widget.ListPopupWindow) popup.get(v)).performItemClick(n));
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

    Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        stack.push(a);
        idle();
        show(a);
        return a;
    }

    /** A screen that finished hands its result back to the screen under it, if that one asked for it; that one is the screen again. */
    Activity returnFrom(Activity done) throws Exception {
        stack.remove(done);
        Activity under = stack.peek();
        if (under == null || under.isFinishing()) return done;
        try {
            shadowOf(under).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started with startActivity: no result to hand back
        }
        idle();
        show(under);
        return under;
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
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) System.out.println("(toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
        lastToast = toast;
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
