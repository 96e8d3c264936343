/* The host's part: starts the app as a launcher would, under Robolectric, with the stub server running in-process. */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import app.milevo.com.DeviceGeocoder;
import app.milevo.com.TestSupport;
import app.milevo.com.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import org.json.JSONObject;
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
 * -Dapp.extras=amount=12.50,order_id=ID puts these string extras on the first screen's intent.
 * Steps (-Dapp.steps, ';'-separated): type:ID=TEXT, click:ID, back, and push:KEY=VALUE,KEY=VALUE (FCM's part:
 * hands a data message to the app's messaging service, then taps the notification it posted). After the start
 * and each step, the activities started, if any, are launched in turn and the last becomes the screen; a screen
 * that finishes hands its result to the screen that started it, which becomes the screen again.
 * google:ID,NAME,EMAIL / facebook:ID,NAME,EMAIL play the sign-in provider's part with that account: google
 * answers the app's pending Google sign-in (after click:imgGoogle); facebook makes it the result of the app's
 * next Facebook login (before click:imgFacebook).
 * driver:STATUS (the driver's side, on the in-process server: moves the signed-in user's latest ride to
 * STATUS, one of accepted, pickedup, dropoff, completed, and prints the ride's id for a push step).
 * wait:SECONDS lets that much time pass on the device's clock.
 * click:ID/N taps the Nth child (from 0) of the view ID, e.g. a star of a rating bar; click:ID/N/M the Mth child of
 * that child (a list row's inner view). An id that the app lacks is the platform's, e.g. click:button1 (a platform
 * dialog's OK). offline / online: the device loses or regains its network, as ConnectivityManager reports it.
 * Screens move through their lifecycle as on a device: one that another covers is paused and stopped; when it
 * comes back it is restarted, gets the result and is resumed; a finished one is destroyed.
 * suggest:ID=N taps the Nth suggestion that the AutoCompleteTextView ID offers for the text typed into it.
 * -Dapp.position=51.5034,-0.1276 gives the device a GPS fix there (location allowed); its Geocoder knows the seed's places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = DeviceGeocoder.class)
public class RunApp {
    int shot = 0;
    int toasts = 0;
    final java.util.ArrayDeque<Activity> opened = new java.util.ArrayDeque<>();
    /** Each live screen's controller, to move it through its lifecycle as a device does. */
    final Map<Activity, ActivityController<? extends Activity>> screens = new java.util.HashMap<>();
    /** The device's network while online, to give back after an offline step. */
    android.net.NetworkInfo network;

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        TestSupport.freshDevice();
        DeviceGeocoder.places = server.seedList("places");
        String position = System.getProperty("app.position", "");   // -Dapp.position=LAT,LNG: the device's GPS fix
        if (!position.isEmpty()) position(app, position);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        String first = System.getProperty("app.start", "");   // -Dapp.start=some.Activity instead of the launcher's
        if (!first.isEmpty()) launch = new Intent().setClassName(app, first);
        for (String kv : System.getProperty("app.extras", "").split(",")) if (kv.contains("=")) launch.putExtra(kv.split("=", 2)[0], kv.split("=", 2)[1]);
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
                String[] target = step.substring(6).split("/");   // click:ID/N/M taps the Mth child of ID's Nth child
                View v = find(current, target[0]);
                for (int i = 1; i < target.length; i++) v = ((ViewGroup) v).getChildAt(Integer.parseInt(target[i]));
                assertTrue("not clickable: " + step, v.performClick() || v instanceof android.widget.CompoundButton);
            } else if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.equals("offline") || step.equals("online")) {
                ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(android.net.ConnectivityManager.class));
                if (network == null) network = app.getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo();
                connectivity.setActiveNetworkInfo(step.equals("offline") ? null : network);
            } else if (step.startsWith("push:")) {
                current = cover(current, push(app, step.substring(5)));
            } else if (step.startsWith("wait:")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(step.substring(5))));
            } else if (step.startsWith("suggest:")) {
                String[] kv = step.substring(8).split("=", 2);
                suggest((AutoCompleteTextView) find(current, kv[0]), Integer.parseInt(kv[1]));
            } else if (step.startsWith("pick:")) {
                String[] kv = step.substring(5).split("=", 2);
                pick(current, kv[0], kv[1]);
            } else if (step.startsWith("tap:")) {
                tap(find(current, step.substring(4)));
            } else if (step.startsWith("google:") || step.startsWith("facebook:")) {
                signIn(current, step);
            } else if (step.startsWith("driver:")) {
                System.out.println("(ride " + driver(server, step.substring(7)) + " is " + step.substring(7) + ")");
            }
            idle();
            Activity next = follow(current);
            boolean returned = false;
            while (next.isFinishing() && !opened.isEmpty()) { next = back(next); returned = true; }
            if (next.isFinishing()) System.out.println("(" + next.getClass().getSimpleName() + " finished, result " + shadowOf(next).getResultCode() + ")");
            if (next == current && !returned) show(current);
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
    static void suggest(AutoCompleteTextView v, int n) throws Exception {
        android.widget.ListAdapter suggestions = v.getAdapter();
        for (int i = 0; i < suggestions.getCount(); i++) System.out.println("(suggestion " + i + ": " + suggestions.getItem(i) + ")");
        v.showDropDown();
        idle();
        java.lang.reflect.Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        assertTrue("no suggestion " + n, ((android.widget.ListPopupWindow) popup.get(v)).performItemClick(n));
    }

    /** FCM's part: a data message to the app's messaging service; then the user taps the notification it posted. */
    Intent push(Context app, String data) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app");
        for (String kv : data.split(",")) {
            String[] pair = kv.split("=", 2);
            message.addData(pair[0], pair[1]);
        }
        List<Notification> earlier = new java.util.ArrayList<>(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications());
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        List<Notification> posted = new java.util.ArrayList<>(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications());
        posted.removeAll(earlier);
        assertFalse("no notification posted", posted.isEmpty());
        Notification last = posted.get(posted.size() - 1);
        System.out.println("(notification: " + last.extras.get(Notification.EXTRA_TITLE) + " / " + last.extras.get(Notification.EXTRA_TEXT) + ")");
        return shadowOf(last.contentIntent).getSavedIntent();
    }

    /**
     * The user taps ID, then the device's part: the storage permission that the screen asks for is granted, and
     * the photo picker that it opens for a result returns the file PATH under "SELECTED_PHOTOS".
     */
    void pick(Activity a, String idName, String path) {
        assertTrue("not clickable: " + idName, find(a, idName).performClick());
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        if (asked != null && a.checkSelfPermission(asked.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no picker opened", picker);
        while (shadowOf(a).getNextStartedActivity() != null) { }
        System.out.println("(the picker returns " + path + ")");
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(path))));
    }

    /** A finger's tap on the view's centre, as the touch screen delivers it: the view is pressed while its click runs. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /**
     * The sign-in provider's part, as its own sign-in screen would play it with the account ID,NAME,EMAIL:
     * google answers the app's pending Google sign-in request; facebook makes it the result of the app's
     * next Facebook login (the stand-in answers at the tap, so this step comes before it).
     */
    void signIn(Activity a, String step) throws Exception {
        String[] account = step.substring(step.indexOf(':') + 1).split(",", 3);
        if (step.startsWith("google:")) {
            ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
            assertNotNull("no Google sign-in request pending", asked);
            shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK,
                    new Intent().putExtra("id", account[0]).putExtra("name", account[1]).putExtra("email", account[2]));
        } else {
            GraphRequest.putUser(new JSONObject().put("id", account[0]).put("first_name", account[1]).put("email", account[2]));
            LoginManager.setNextLoginResult(new LoginResult(new AccessToken("facebook-" + account[0], "app", account[0]), null, null));
        }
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
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup().visible();
        Activity a = screen.get();
        screens.put(a, screen);
        idle();
        show(a);
        return a;
    }

    /** Each screen that the current one starts becomes the screen in turn. */
    Activity follow(Activity a) throws Exception {
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) System.out.println("(asks the system: " + next.getAction() + ")");
            else a = cover(a, next);
        }
        return a;
    }

    /**
     * As a device does: the screen under is paused, the new one starts, then the one under is stopped and kept
     * to come back to, or destroyed if it has finished.
     */
    Activity cover(Activity under, Intent intent) throws Exception {
        screens.get(under).pause();
        Activity a = start(intent);
        if (under.isFinishing()) {
            screens.remove(under).stop().destroy();
        } else {
            screens.get(under).stop();
            opened.push(under);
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

    /**
     * As a device does: the finished screen is paused; the screen under it (past any that finished meanwhile)
     * is restarted, gets the result and is resumed; then the finished one is stopped and destroyed.
     */
    Activity back(Activity done) throws Exception {
        screens.get(done).pause();
        Activity under = opened.pop();
        while (under.isFinishing() && !opened.isEmpty()) {
            screens.remove(under).destroy();
            under = opened.pop();
        }
        System.out.println("<<< back to " + under.getClass().getName());
        screens.get(under).restart();
        try {
            shadowOf(under).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started with startActivity: there is no result to hand back
        }
        screens.get(under).resume();
        screens.remove(done).stop().destroy();
        idle();
        show(under);
        return follow(under);
    }

    View find(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0) id = a.getResources().getIdentifier(idName, "id", "android");   // the platform's (a dialog's button1)
        assertNotEquals("no such id: " + idName, 0, id);
        View v = a.findViewById(id);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && ownerOf(d) == a && d.findViewById(id) != null) v = d.findViewById(id);   // a dialog over the screen comes first
        assertNotNull("not on screen: " + idName, v);
        return v;
    }

    /** The activity whose window a dialog belongs to. */
    static Context ownerOf(android.app.Dialog d) {
        Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c;
    }

    void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        System.out.println("=== screen " + (shot + 1) + ": " + a.getClass().getName() + " ===\n" + sb);
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            CharSequence text = ShadowToast.getTextOfLatestToast();
            View custom = ShadowToast.getLatestToast().getView();
            if (text == null && custom != null) {   // a toast with a view of its own: the texts it shows
                StringBuilder texts = new StringBuilder();
                dump(custom, 0, texts);
                text = texts.toString().replaceAll("(?s)[^\"]*\"([^\"]*)\"[^\"]*", "$1 ").trim();
            }
            System.out.println("(toast: " + text + ")");
        }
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
        if (d != null && d.isShowing() && ownerOf(d) == a) {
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
        if (v instanceof android.widget.CompoundButton) sb.append(((android.widget.CompoundButton) v).isChecked() ? " (on)" : " (off)");
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
