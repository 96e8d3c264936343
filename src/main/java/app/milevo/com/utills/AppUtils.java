package app.milevo.com.utills;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import app.milevo.com.activity.LoginWithEmailMobileActivity_;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Static helpers shared by the screens: network state, input checks, keyboard, images for upload,
 * geocoding and the way back to login.
 */
public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Upper-cases the first letter; null and empty text come back as they are.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * Writes the image again as a JPEG at quality 70 into a temporary file and returns that file;
     * a file that is not a readable image is returned unchanged.
     */
    public static File compressImage(File file) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        File compressed = File.createTempFile("compressed_", ".jpg");
        FileOutputStream outputStream = new FileOutputStream(compressed);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
        } finally {
            outputStream.close();
        }
        return compressed;
    }

    /**
     * The image at filePath as a multipart form part named partName.
     */
    public static MultipartBody.Part prepareFilePart(Context context, String partName, String filePath) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

    /**
     * The first address line at the point, or "" when the geocoder finds none.
     */
    public static String getAddressFromCoordinates(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        if (address == null || address.getAddressLine(0) == null) {
            return "";
        }
        return address.getAddressLine(0);
    }

    public static Address getAddressFromLatLng(Context context, LatLng latLng) {
        return getAddress(context, latLng.latitude, latLng.longitude);
    }

    /**
     * The position of the first match for the address text, or null when there is none.
     */
    public static LatLng getLatLngFromAddress(Context context, String addressText) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(addressText, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens the login screen and closes the given one.
     */
    public static void redirectToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginWithEmailMobileActivity_.class));
        activity.finish();
    }

    private static Address getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
