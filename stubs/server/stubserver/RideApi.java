/* Part of the stand-in backend server: ride booking: nearby cabs, fares, promo codes, booking, and the Directions web call. */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RideApi {
    /** How far from the asked position a cab counts as near, in km. */
    static final double NEAR_KM = 5.0;
    /** Average driving speed used for the time estimates, in km/h. */
    static final double SPEED_KMH = 30.0;

    private RideApi() {
    }

    static void register(StubServer server) {
        server.withUser("customer/getNearestCab", call -> {
            double[] at = point(call.field("latitude"), call.field("longitude"));
            if (at == null) throw new StubServer.Fail("Your location is not known yet");
            List<Map<String, Object>> near = new ArrayList<>();
            for (Map<String, Object> cab : server.seedList("ride_cabs")) {
                double lat = num(cab.get("lat")), lng = num(cab.get("lng"));
                double km = haversineKm(at[0], at[1], lat, lng);
                if (km <= NEAR_KM) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("_id", cab.get("_id"));
                    row.put("vehicle_type_id", cab.get("category_id"));
                    row.put("location", Map.of("type", "Point", "coordinates", List.of(lng, lat)));
                    row.put("distance", km(km));
                    near.add(row);
                }
            }
            return near;
        });
        server.withUser("customer/getNearestDriver", call -> {
            double km = tripKm(call);
            List<Map<String, Object>> categories = new ArrayList<>();
            for (Map<String, Object> category : server.seedList("ride_categories")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("_id", category.get("_id"));
                row.put("category_name", category.get("category_name"));
                row.put("vehicle_type", category.get("vehicle_type"));
                row.put("price", StubServer.money(km * num(category.get("rate_per_km"))));
                row.put("distance", km(km));
                row.put("time", minutes(km) + " min");
                categories.add(row);
            }
            return categories;
        });
        server.withUser("customer/applyPromocode", call -> {
            Map<String, Object> promo = promo(server, call.field("promocode"));
            double total;
            try {
                total = Double.parseDouble(call.field("total_amount"));
            } catch (NumberFormatException e) {
                throw new StubServer.Fail("Please choose a ride first");
            }
            double min = num(promo.get("min_amount"));
            if (total < min) throw new StubServer.Fail("This promo code needs a fare of at least USD " + StubServer.money(min));
            double discount = promo.containsKey("percent") ? total * num(promo.get("percent")) / 100 : num(promo.get("flat"));
            if (promo.containsKey("max_discount")) discount = Math.min(discount, num(promo.get("max_discount")));
            discount = Math.round(Math.min(discount, total) * 100) / 100.0;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("promocode", promo.get("code"));
            data.put("total_amount", StubServer.money(total));
            data.put("discount_amount", StubServer.money(discount));
            data.put("final_amount", StubServer.money(total - discount));
            return new StubServer.Reply("Promo code applied", data);
        });
        server.withUser("customer/bookRide", call -> {
            tripKm(call);
            boolean known = false;
            for (Map<String, Object> category : server.seedList("ride_categories")) {
                known |= category.get("_id").equals(call.field("vehicle_type_id"));
            }
            if (!known) throw new StubServer.Fail("Please choose a ride");
            if (!call.field("promo_code").isEmpty()) promo(server, call.field("promo_code"));
            Map<String, Object> ride = new LinkedHashMap<>(call.form);
            ride.put("_id", server.newId("r"));
            ride.put("user_id", call.user.get("_id"));
            ride.put("status", "pending");
            ride.put("created_at", System.currentTimeMillis());
            server.rides.add(ride);
            return new StubServer.Reply("Your ride is booked. We are finding you a driver", Map.of("_id", ride.get("_id")));
        });
        // Unlike the Google Directions API, which also takes place names or addresses as origin
        // and destination, this stub accepts only "lat,lng" pairs and answers INVALID_REQUEST for
        // anything else, without geocoding.
        server.web("maps/api/directions/json", call -> {
            String[] from = call.field("origin").split(","), to = call.field("destination").split(",");
            double[] a = from.length == 2 ? point(from[0], from[1]) : null;
            double[] b = to.length == 2 ? point(to[0], to[1]) : null;
            if (a == null || b == null) return Map.of("status", "INVALID_REQUEST", "routes", List.of());
            return Map.of("status", "OK", "routes", List.of(route(a, b)));
        });
    }

    /** The trip's length in km from the pickup and drop-off fields, or a "fail" answer. */
    static double tripKm(StubServer.Call call) throws StubServer.Fail {
        double[] a = point(call.field("source_latitude"), call.field("source_longitude"));
        double[] b = point(call.field("destination_latitude"), call.field("destination_longitude"));
        if (a == null || b == null) throw new StubServer.Fail("Please select pickup and drop off locations");
        return haversineKm(a[0], a[1], b[0], b[1]);
    }

    static Map<String, Object> promo(StubServer server, String code) throws StubServer.Fail {
        for (Map<String, Object> promo : server.seedList("ride_promocodes")) {
            if (((String) promo.get("code")).equalsIgnoreCase(code)) return promo;
        }
        throw new StubServer.Fail("Invalid promo code");
    }

    /**
     * One route of one leg from a to b: straight segments of at most about a kilometre, each a step with
     * its encoded polyline, distance (haversine) and driving time.
     */
    static Map<String, Object> route(double[] a, double[] b) {
        double km = haversineKm(a[0], a[1], b[0], b[1]);
        // The route is a straight line from a to b, cut into n equal steps rather than following
        // roads as Google Directions does; n is the trip's km rounded up and kept within 1 to 20,
        // so 7.3 km gives 8 steps and 0.2 km gives 1.
        int n = (int) Math.max(1, Math.min(20, Math.ceil(km)));
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i <= n; i++) {
            points.add(new double[] {a[0] + (b[0] - a[0]) * i / n, a[1] + (b[1] - a[1]) * i / n});
        }
        List<Map<String, Object>> steps = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            double[] p = points.get(i), q = points.get(i + 1);
            double stepKm = haversineKm(p[0], p[1], q[0], q[1]);
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("start_location", latLng(p));
            step.put("end_location", latLng(q));
            step.put("polyline", Map.of("points", encode(List.of(p, q))));
            step.put("distance", distance(stepKm));
            step.put("duration", duration(stepKm));
            step.put("travel_mode", "DRIVING");
            steps.add(step);
        }
        Map<String, Object> leg = new LinkedHashMap<>();
        leg.put("start_location", latLng(a));
        leg.put("end_location", latLng(b));
        leg.put("distance", distance(km));
        // Durations come from the fixed SPEED_KMH of 30 km/h, not from road or traffic data as in
        // the real API: 6 km gives 720 seconds and "12 mins".
        leg.put("duration", duration(km));
        leg.put("steps", steps);
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("bounds", Map.of(
                "northeast", latLng(new double[] {Math.max(a[0], b[0]), Math.max(a[1], b[1])}),
                "southwest", latLng(new double[] {Math.min(a[0], b[0]), Math.min(a[1], b[1])})));
        route.put("legs", List.of(leg));
        route.put("overview_polyline", Map.of("points", encode(points)));
        // The summary here is always empty, where Google gives a short description of the route,
        // usually its main roads.
        route.put("summary", "");
        return route;
    }

    /** Google's encoded polyline: each coordinate times 1e5, as a delta from the previous point, zig-zag and 5-bit chunks. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** A latitude and longitude from their texts, or null when either is not a valid coordinate. */
    static double[] point(String lat, String lng) {
        try {
            double a = Double.parseDouble(lat.trim()), b = Double.parseDouble(lng.trim());
            return Math.abs(a) <= 90 && Math.abs(b) <= 180 ? new double[] {a, b} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long minutes(double km) {
        return Math.max(1, Math.round(km / SPEED_KMH * 60));
    }

    private static String km(double km) {
        return String.format(Locale.US, "%.2f", km);
    }

    private static Map<String, Object> latLng(double[] p) {
        return Map.of("lat", p[0], "lng", p[1]);
    }

    private static Map<String, Object> distance(double km) {
        return Map.of("text", String.format(Locale.US, "%.1f km", km), "value", Math.round(km * 1000));
    }

    private static Map<String, Object> duration(double km) {
        return Map.of("text", minutes(km) + " mins", "value", Math.round(km / SPEED_KMH * 3600));
    }

    private static double num(Object o) {
        return o == null ? 0 : ((Number) o).doubleValue();
    }
}
