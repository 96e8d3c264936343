package app.milevo.com.utills;

import android.content.Context;

/**
 * Photo settings of a screen; each screen creates one as it starts.
 */
public class PhotoPrefs {

    public PhotoPrefs(Context context) {
    }
}
