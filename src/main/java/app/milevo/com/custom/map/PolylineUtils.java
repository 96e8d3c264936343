/*
 * Builds Google Maps polyline options from a list of route steps. extractPoints flattens each
 * step's start location, its polyline points and its end location into one list in step order.
 * createPolyline turns such a list into a line with round caps, a fixed colour and a width given
 * in dp. The list extractPoints returns fits createPolyline's points argument directly.
 */
package app.milevo.com.custom.map;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.ArrayList;
import java.util.List;

import app.milevo.com.custom.direction.model.Step;

public class PolylineUtils {

    private static int dpToPixels(Context context, int dp) {
        // densityDpi / 160 is the dp-to-pixel scale: 5 dp on a 480 dpi screen gives 5 * 3 = 15 px,
        // and on a 240 dpi screen 5 * 1.5 = 7.5, which Math.round turns into 8.
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        return Math.round(px);
    }

    public static PolylineOptions createPolyline(Context context, ArrayList<LatLng> points, int width, int color) {
        PolylineOptions mPolyline = new PolylineOptions();
        mPolyline.width(dpToPixels(context, width));
        mPolyline.color(color);
        mPolyline.startCap(new RoundCap());
        mPolyline.endCap(new RoundCap());
        mPolyline.jointType(2);
        for (LatLng point : points) {
            mPolyline.add(point);
        }
        return mPolyline;
    }

    public static ArrayList<LatLng> extractPoints(List<Step> routes) {
        ArrayList<LatLng> allPoints = new ArrayList<>();
        // A null or empty step list gives an empty point list rather than an error.
        if (routes != null && routes.size() > 0) {
            for (Step route : routes) {
                addRoutePoints(route, allPoints);
            }
        }
        return allPoints;
    }

    private static void addRoutePoints(Step route, ArrayList<LatLng> allPoints) {
        // Start and end are added even when the polyline is missing, so each step adds at least
        // two points, and a step whose end matches the next step's start puts that point in the
        // list twice.
        allPoints.add(route.getStartLocation().toLatLng());
        if (route.getPolyline() != null) {
            List<LatLng> points = route.getPolyline().getPointList();
            if (points != null && points.size() > 0) {
                for (LatLng point : points) {
                    allPoints.add(point);
                }
            }
        }
        allPoints.add(route.getEndLocation().toLatLng());
    }

}
