/* The host's part: the device's geocoding service (Android's Geocoder) for RunApp, knowing the places of the stub server's seed. */
import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers Geocoder's lookups as a device's geocoding service would, from a list of known places (each with
 * "description", "lat", "lng", "zip", "city"): an address text gives the places that contain it, a position
 * gives the nearest place.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    static List<Map<String, Object>> places = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> place : places) {
            double dLat = num(place.get("lat")) - latitude;
            double dLng = (num(place.get("lng")) - longitude) * Math.cos(Math.toRadians(latitude));
            double d = dLat * dLat + dLng * dLng;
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
        return address;
    }

    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }
}
