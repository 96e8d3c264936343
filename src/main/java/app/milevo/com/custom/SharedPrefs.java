/*
 * Wraps the app's default preferences file in a singleton, with typed get and put helpers. init
 * must receive a Context before getInstance is called, or getInstance throws
 * InitializationException. Reads go through contains first, so an absent key returns the caller's
 * default and logs an error line.
 */
package app.milevo.com.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

public class SharedPrefs {

    private static SharedPreferences prefs;
    private static SharedPrefs instance;

    private SharedPrefs() {
    }

    /**
     * This is the same file that clear() empties, so the logout in other screens removes
     * everything stored here.
     */
    public static void init(Context ctx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static SharedPrefs getInstance() {
        if (instance == null) {
            checkInitialized();
            synchronized (SharedPrefs.class) {
                if (instance == null) instance = new SharedPrefs();
            }
        }
        return instance;
    }

    private static void checkInitialized() {
        if (prefs == null)
            throw new InitializationException("FastSave Library must be initialized inside your application class by calling FastSave.init(getApplicationContext)");
    }

    /**
     * For example, after clear() the call getString("role", "0") finds no key and returns "0".
     */
    public String getString(String key, String defaultValue) {
        return contains(key) ? prefs.getString(key, defaultValue) : defaultValue;
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public boolean contains(String key) {
        // The key is looked up in the full map of stored entries rather than through a direct
        // lookup.
        if (prefs.getAll().containsKey(key)) {
            return true;
        }
        // An error-level line is logged every time a missing key is read.
        Log.e("FastSave", "No element founded in sharedPrefs with the key " + key);
        return false;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return contains(key) ? prefs.getBoolean(key, defaultValue) : defaultValue;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
