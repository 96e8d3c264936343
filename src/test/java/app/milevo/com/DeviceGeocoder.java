/* The host's part: the device's geocoding service (Android's Geocoder), knowing the places of the stub server's seed. */
package app.milevo.com;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers Geocoder's lookups as a phone's geocoding service would, from the known places (each with
 * "description", "lat", "lng", "zip", "city", "state", "country"): an address text gives the places that
 * contain it, a position gives the nearest place within about 5 km.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    public static List<Map<String, Object>> places = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        Map<String, Object> nearest = null;
        double best = 0.0025;
        for (Map<String, Object> place : places) {
            double d = Math.pow(num(place.get("lat")) - latitude, 2) + Math.pow(num(place.get("lng")) - longitude, 2);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        if (nearest != null && maxResults > 0) found.add(address(nearest));
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Map<String, Object> place : places) {
            if (found.size() < maxResults && ((String) place.get("description")).toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))) {
                found.add(address(place));
            }
        }
        return found;
    }

    private static Address address(Map<String, Object> place) {
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, (String) place.get("description"));
        address.setLatitude(num(place.get("lat")));
        address.setLongitude(num(place.get("lng")));
        address.setPostalCode((String) place.get("zip"));
        address.setLocality((String) place.get("city"));
        address.setAdminArea((String) place.get("state"));
        address.setCountryName((String) place.get("country"));
        return address;
    }

    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }
}
