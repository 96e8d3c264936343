/* Stand-in for Firebase Instance ID (firebase-iid): a stable per-install id and token, generated once and kept in SharedPreferences. */
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.android.gms.appid";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    /**
     * Never fails here; the real getInstance throws when no default FirebaseApp is initialized.
     */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Id and token are made on the device and never registered with any server, unlike the real
     * service, whose token is issued by the messaging backend.
     */
    public Task<InstanceIdResult> getInstanceId() {
        Context context = currentApplication();
        if (context == null) {
            return Tasks.forException(new IllegalStateException("Default FirebaseApp is not initialized in this process."));
        }
        final String[] idAndToken = idAndToken(context);
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return idAndToken[0];
            }

            @Override
            public String getToken() {
                return idAndToken[1];
            }
        });
    }

    private static synchronized String[] idAndToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        String token = prefs.getString("token", null);
        if (id == null || token == null) {
            id = randomString(8);
            token = id + ":" + randomString(105);
            prefs.edit().putString("id", id).putString("token", token).apply();
        }
        return new String[]{id, token};
    }

    private static String randomString(int bytes) {
        byte[] random = new byte[bytes];
        new SecureRandom().nextBytes(random);
        return Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
