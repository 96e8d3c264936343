/*
 * Initializes SharedPrefs and FingerPrintPrefs with the application context once at process start,
 * before any activity is created.
 */
package app.milevo.com;

import android.app.Application;

import app.milevo.com.custom.FingerPrintPrefs;
import app.milevo.com.custom.SharedPrefs;

public class MilevoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPrefs.init(getApplicationContext());
        FingerPrintPrefs.init(getApplicationContext());
    }
}
