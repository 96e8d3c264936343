/*
 * Stores string values in a dedicated private preferences file. It works as a lazily created
 * singleton that only works after init has been given a Context. The single instance holds no
 * state of its own. Every write goes through the static prefs handle, so calling init again
 * redirects all later writes.
 */
package app.milevo.com.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Kept in its own private file, "app.milevo.com.fingerprint", so SharedPrefs.clear() does not
 * erase it.
 */
public class FingerPrintPrefs {

    /**
     * This stays null until init runs. putString depends on it being set.
     */
    private static SharedPreferences prefs;
    private static FingerPrintPrefs instance;

    private FingerPrintPrefs() {
    }

    /**
     * Throws InitializationException if init has not yet been called. The second null check inside
     * the lock stops two threads from each creating an instance.
     */
    public static FingerPrintPrefs getInstance() {
        if (instance == null) {
            checkInitialized();
            synchronized (FingerPrintPrefs.class) {
                if (instance == null) instance = new FingerPrintPrefs();
            }
        }
        return instance;
    }

    public static void init(Context ctx) {
        prefs = ctx.getSharedPreferences("app.milevo.com.fingerprint", Context.MODE_PRIVATE);
    }

    private static void checkInitialized() {
        if (prefs == null)
            throw new InitializationException("FingerPrintFastSave Library must be initialized inside your application class by calling FingerPrintFastSave.init(getApplicationContext)");
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

}
