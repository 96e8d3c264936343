/* Stand-in for the Facebook SDK (facebook-login): a login reports onCancel unless a test handed in a result first (LoginManager.setNextLoginResult). */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static LoginResult nextLoginResult;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void setNextLoginResult(LoginResult result) {
        nextLoginResult = result;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookSdk.sdkInitialize(activity);
        final LoginResult result;
        synchronized (LoginManager.class) {
            result = nextLoginResult;
            nextLoginResult = null;
        }
        // Unlike the Facebook SDK, which opens a login screen, this shows no UI and posts the
        // queued result, or a cancel when none was queued, on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (result == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    public void logOut() {
    }
}
