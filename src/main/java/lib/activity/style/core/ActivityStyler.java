package lib.activity.style.core;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window styles for screens that draw their own header.
 */
public class ActivityStyler {

    /** Style 1 lays the screen under a translucent status bar; other styles leave the window as it is. */
    public static void apply(Activity activity, int style) {
        if (style == 1) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
