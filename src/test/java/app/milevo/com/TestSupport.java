package app.milevo.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.model.service.detail.ServiceDetail;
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

    /** Robolectric does not create the manifest's content providers (Picasso's among them), as a device does. */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo p : providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
        }
    }

    /** Lets the stub server's answers arrive: 1.5 s of real time while the main looper's clock moves on. */
    public static void settle() throws InterruptedException {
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
