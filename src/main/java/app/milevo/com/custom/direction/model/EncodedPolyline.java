package app.milevo.com.custom.direction.model;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A line in Google's encoded polyline format (coordinates scaled by 1e5, zig-zag and base-64
 * encoded, each value a delta from the previous point).
 */
public class EncodedPolyline {

    @Expose
    @SerializedName("points")
    private String points;

    public List<LatLng> getPointList() {
        return decode(points);
    }

    private List<LatLng> decode(String encoded) {
        List<LatLng> pointList = new ArrayList<>();
        if (encoded == null) {
            return pointList;
        }
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int shift = 0;
            int result = 0;
            int b;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            pointList.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return pointList;
    }
}
