/* Stand-in for Google Sign-In (play-services-auth): gives the sign-in Intent; its result comes back through GoogleSignIn.getSignedInAccountFromIntent. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .setPackage(context.getPackageName())
                .putExtra("request_email", options.emailRequested);
    }

    /**
     * Does nothing and succeeds at once; the real client signs the account out of the app.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
