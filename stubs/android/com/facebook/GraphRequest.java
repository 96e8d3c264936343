/* Stand-in for the Facebook SDK (facebook-core): the "me" request answers from the users a test put in (GraphRequest.putUser), else with the token's user id only; without the device's network it fails (no JSON). */
package com.facebook;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {

    private static final Map<String, JSONObject> USERS = new HashMap<>();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static synchronized void putUser(JSONObject user) {
        USERS.put(user.optString("id"), user);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * The SDK's executeAsync sends a network request and returns a GraphRequestAsyncTask. This
     * stub returns nothing and builds the answer at call time. Offline, it passes a null object
     * and a GraphResponse with no error, where the SDK would report one through getError.
     */
    public void executeAsync() {
        final JSONObject me = online() ? me() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }

    /** Whether the device has its network, as ConnectivityManager reports it in the app's context. */
    private static boolean online() {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return true;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private JSONObject me() {
        JSONObject me = new JSONObject();
        try {
            String userId = accessToken.getUserId();
            me.put("id", userId);
            JSONObject user;
            synchronized (GraphRequest.class) {
                user = USERS.get(userId);
            }
            String fields = parameters.getString("fields");
            if (user != null && fields != null) {
                for (String field : fields.split(",")) {
                    String name = field.trim();
                    if (user.has(name)) {
                        me.put(name, user.get(name));
                    }
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return me;
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
