package app.milevo.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.service.ApiClient;
import app.model.service.detail.ServiceDetail;
import retrofit2.Retrofit;
import stubserver.StubServer;

public final class TestSupport {
    private TestSupport() {
    }

    /** Waits for the stub server's answer while the main looper and its clock move on. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until each call that the app sent through its ApiClient has been answered and its callback has run on
     * the main looper, with any call that those callbacks sent in turn. OkHttp counts an asynchronous call as
     * running until its callback has been handed on (Retrofit posts it to the main looper), so no answer is left
     * to land after the wait.
     */
    public static void answered() throws InterruptedException {
        Object service = Proxy.getInvocationHandler(ApiClient.getApiService());
        Dispatcher calls = null;
        for (Field f : service.getClass().getDeclaredFields()) {
            if (f.getType() != Retrofit.class) continue;
            f.setAccessible(true);
            try {
                calls = ((OkHttpClient) ((Retrofit) f.get(service)).callFactory()).dispatcher();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        Dispatcher app = calls;
        waitFor(() -> app.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * The app as a device starts it: the manifest's content providers (Picasso's among them) are created, which
     * Robolectric does not do, and no receiver that an earlier test's screens registered is left in
     * LocalBroadcastManager, nor an earlier test's Picasso with its server connections: libraries' statics that
     * Robolectric does not reset between tests.
     */
    @SuppressWarnings("unchecked")
    public static void freshDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
        }
        for (Field instance : new Field[] {LocalBroadcastManager.class.getDeclaredField("mInstance"),
                Picasso.class.getDeclaredField("singleton")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Stops a test's server once the app's calls in flight have their answers, handed to the screens while the
     * test's app still stands (an answer that came after the test would reach the next one's).
     */
    public static void stop(StubServer server) {
        try {
            answered();
            waitFor(server::idle);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.stop();
    }

    /** The width of the image that Picasso loaded into the view, once it has (Picasso's own drawable, not the layout's). */
    public static int loadedImageWidth(ImageView view) throws InterruptedException {
        waitFor(() -> String.valueOf(view.getDrawable()).contains("PicassoDrawable"));
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Lets the stub server's answers arrive: each call through ApiClient answered and handed on, then 1.5 s of real
     * time (for other clients' calls) while the main looper's clock moves on.
     */
    public static void settle() throws InterruptedException {
        answered();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            Thread.sleep(50);
        }
    }

    /**
     * A signed-in user, as after a log in: the server holds the user and its session, and the app's own
     * ServiceDetail.saveLogin() stores the session in the prefs.
     */
    public static Map<String, Object> signedIn(StubServer server) {
        Map<String, Object> user = new HashMap<>();
        user.put("_id", "u1");
        user.put("username", "Ada Lovelace");
        user.put("email", "ada@example.com");
        user.put("contact_no", "7700900123");
        user.put("country_code", "+44");
        user.put("password", "secret1");
        user.put("role", "1");
        user.put("user_image", "");
        user.put("token", server.signIn(user));
        new Gson().fromJson(new Gson().toJson(user), ServiceDetail.class).saveLogin();
        return user;
    }
}
