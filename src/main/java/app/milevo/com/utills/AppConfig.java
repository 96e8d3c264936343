package app.milevo.com.utills;

/**
 * Where the app finds its backend, images, and the Google and Stripe web APIs.
 */
public class AppConfig {

    public static String siteUrl = "http://127.0.0.1:8085/";
    public static String apiBaseUrl = siteUrl + "api/";
    public static String directionsBaseUrl = siteUrl + "maps/api/";
    public static String stripeBaseUrl = siteUrl + "stripe/v1/";
}
