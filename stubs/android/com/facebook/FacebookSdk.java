/* Stand-in for the Facebook SDK (facebook-core): the SDK's request-code range (from 0xface, 100 codes) and the app's context that it runs in. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static final int CALLBACK_REQUEST_CODE_OFFSET = 0xface;
    private static final int MAX_REQUEST_CODE_RANGE = 100;

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= CALLBACK_REQUEST_CODE_OFFSET
                && requestCode < CALLBACK_REQUEST_CODE_OFFSET + MAX_REQUEST_CODE_RANGE;
    }
}
