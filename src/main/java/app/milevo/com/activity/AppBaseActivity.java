/*
 * Base activity that, on every create, builds a loading helper for the screen, refreshes the
 * shared prefs reference and keeps a small state counter that chooses between left and right slide
 * transitions.
 */
package app.milevo.com.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.milevo.com.R;
import app.milevo.com.custom.SharedPrefs;
import app.milevo.com.utills.LoadingHelper;
import app.milevo.com.utills.PhotoPrefs;

public class AppBaseActivity extends AppCompatActivity {
    public LoadingHelper utilHelper;
    /**
     * Reassigned in every onCreate; the helper above is each activity's own.
     */
    public static SharedPrefs customManager;
    // 1 after a fresh create, 2 once started or when restored; slide-in transitions play from 2 on
    public int mAnimationState = 0;

    public void openLoginScreen() {
        // finish() takes this screen off the back stack, so pressing Back on the login screen does
        // not come back here.
        startActivity(new Intent(this, LoginWithEmailMobileActivity_.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        utilHelper = new LoadingHelper(this);
        customManager = SharedPrefs.getInstance();
        new PhotoPrefs(this);
        this.mAnimationState = 1;
        // Only a fresh create, with no saved bundle, plays the left slide; a restore skips it.
        if (bundle == null) {
            this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            this.mAnimationState = 2;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Trace for a fresh create: the state is 1, and the first onStart only bumps it to 2. The
        // right slide therefore plays from the second onStart on, when the user comes back to this
        // screen. A restored activity starts at 2 and plays it on its first onStart.
        if (this.mAnimationState > 1) {
            this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else if (this.mAnimationState == 1) {
            ++this.mAnimationState;
        }

    }
}
