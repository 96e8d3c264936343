package app.milevo.com.utills;

import okhttp3.OkHttpClient;

/**
 * Where the app finds its backend, images, and the Google and Stripe web APIs (Stripe's through the backend).
 */
public class AppConfig {

    /** The backend on this machine: port 8085, or the system property stub.port. */
    public static String siteUrl = "http://127.0.0.1:" + Integer.getInteger("stub.port", 8085) + "/";
    public static String apiBaseUrl = siteUrl + "api/";
    public static String directionsBaseUrl = siteUrl + "maps/api/";
    /**
     * Stripe's REST calls go through the backend's relay, which takes the session token as the bearer and adds
     * the secret key, held on the server only; the app holds only the publishable key.
     */
    public static String stripeBaseUrl = siteUrl + "payments/v1/";
    public static String stripeTestPublicKey = "pk_test_local";
    public static String stripeActivePublicKey = stripeTestPublicKey;
    public static String supportNumber = "+442079460123";

    private static AppConfig instance;

    private boolean logEnabled = false;
    private OkHttpClient okHttpClient;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
