/* Part of the stand-in backend server: a booked ride's life: the driver's side moving it on, trip details, status, cost, receipt and feedback. */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The driver's side ({@link #advance}) moves a booked ride through accepted (a driver from the seed's
 * "drivers" is assigned), pickedup, dropoff (the fare is fixed) and completed; the rider's endpoints read
 * and record what the app asks for. The fare is the ride's distance ("km") times its category's "rate_per_km"
 * (seed "ride_categories"), less its discount, or the booked price when the category has no rate.
 */
public final class TripApi {
    private static final List<String> STATES = List.of("pending", "accepted", "pickedup", "dropoff", "completed");
    /** The speed at which a driver is taken to come to the pickup, in km/h. */
    private static final double DRIVER_SPEED = 30;

    private TripApi() {
    }

    static void register(StubServer server) {
        server.withUser("customer/getConfirmBookingRide", call -> {
            Map<String, Object> ride = server.ride(call.user, call.field("order_id"));
            Map<String, Object> driver = driverOf(ride);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("_id", ride.get("_id"));
            order.put("amount", ride.get("price"));
            order.put("status", ride.get("status"));
            order.put("pickup_address", ride.get("pickup_address"));
            order.put("drop_address", ride.get("drop_address"));
            Map<String, Object> driverData = new LinkedHashMap<>(driver);
            double km = distance(number(driver.get("latitude")), number(driver.get("longitude")),
                    number(ride.get("source_latitude")), number(ride.get("source_longitude")));
            driverData.put("eta", Math.round(km / DRIVER_SPEED * 60) + " min");
            return List.of(Map.of("order_data", order, "driver_data", driverData));
        });
        server.withUser("customer/confirmRide", call -> {
            Map<String, Object> ride = server.ride(call.user, call.field("order_id"));
            driverOf(ride);
            if (!List.of("accepted", "pickedup").contains(ride.get("status"))) {
                throw new StubServer.Fail("This ride can no longer be confirmed");
            }
            ride.put("confirmed", true);
            ride.put("confirm_notes", call.field("notes"));
            return new StubServer.Reply("Ride confirmed", null);
        });
        server.withUser("customer/getRideOrderDetails", call -> {
            Map<String, Object> ride = server.ride(call.user, call.field("order_id"));
            Map<String, Object> rideData = new LinkedHashMap<>();
            for (String key : List.of("_id", "status", "pickup_address", "drop_address", "price", "actual_amount",
                    "discount_amt", "km", "schedule_date", "time_from", "fare")) {
                rideData.put(key, ride.get(key));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            @SuppressWarnings("unchecked")
            Map<String, Object> driver = (Map<String, Object>) ride.get("driver");
            if (driver != null) {
                String[] name = ((String) driver.get("name")).split(" ", 2);
                data.put("first_name", name[0]);
                data.put("last_name", name.length > 1 ? name[1] : "");
                data.put("phone_number", driver.get("contact_no"));
                data.put("user_image", driver.get("image"));
            }
            data.put("ride", rideData);
            return data;
        });
        server.withUser("customer/getRideCost", call -> {
            Map<String, Object> ride = server.ride(call.user, call.field("order_id"));
            if ("cancelled".equals(ride.get("status"))) {
                throw new StubServer.Fail("This ride was cancelled");
            }
            Object fare = ride.get("fare");
            return Map.of("cost", fare != null ? fare : StubServer.money(fare(server, ride)));
        });
        server.withUser("customer/getRideOrderReceipt", call -> {
            Map<String, Object> ride = server.ride(call.user, call.field("order_id"));
            if (!finished(ride)) {
                throw new StubServer.Fail("The receipt is ready once the ride is finished");
            }
            Map<String, Object> driver = driverOf(ride);
            Map<String, Object> user = call.user;
            String name = (text(user.get("first_name")) + " " + text(user.get("last_name"))).trim();
            Map<String, Object> receipt = new LinkedHashMap<>();
            receipt.put("customer_name", name.isEmpty() ? user.get("username") : name);
            receipt.put("order_id", ride.get("_id"));
            receipt.put("payment_transaction_id", text(ride.get("payment_transaction_id")));
            receipt.put("payment_type", ride.get("payment_type") != null ? ride.get("payment_type") : "cash");
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            Object paid = ride.get("paid_at") != null ? ride.get("paid_at") : ride.get("dropoff_at");
            receipt.put("transaction_date", iso.format(new Date((long) number(paid))));
            receipt.put("total_amount", number(ride.get("fare")));
            receipt.put("contact", text(user.get("country_code")) + " " + text(user.get("contact_no")));
            receipt.put("pickup_address", ride.get("pickup_address"));
            receipt.put("drop_address", ride.get("drop_address"));
            receipt.put("distance", number(ride.get("km")) + " km");
            receipt.put("rider_name", driver.get("name"));
            receipt.put("rider_contact", driver.get("contact_no"));
            return List.of(receipt);
        });
        server.withUser("feedback/sendFeedback", call -> {
            Map<String, Object> ride = server.ride(call.user, call.field("order_id"));
            if (!finished(ride)) {
                throw new StubServer.Fail("A ride can be rated once it is finished");
            }
            double rating = number(call.field("rating"));
            if (rating < 1 || rating > 5) {
                throw new StubServer.Fail("Please give rating");
            }
            if (call.field("review").isEmpty()) {
                throw new StubServer.Fail("Please enter feedback");
            }
            ride.put("rating", rating);
            ride.put("review", call.field("review"));
            return new StubServer.Reply("Thank you for your feedback", null);
        });
    }

    /**
     * The driver's side: moves the ride on to status (accepted, pickedup, dropoff or completed, each
     * later than where the ride is); returns the ride. Accepting assigns a driver about a kilometre from
     * the pickup; the driver is at the pickup once picked up and at the drop-off once dropped off, where
     * the fare is fixed.
     */
    public static Map<String, Object> advance(StubServer server, String rideId, String status) {
        Map<String, Object> ride = null;
        synchronized (server.rides) {
            for (Map<String, Object> r : server.rides) {
                if (r.get("_id").equals(rideId)) ride = r;
            }
        }
        if (ride == null) throw new IllegalArgumentException("no ride " + rideId);
        int from = STATES.indexOf(ride.get("status"));
        int to = STATES.indexOf(status);
        if (from < 0 || to <= from) {
            throw new IllegalStateException("ride " + rideId + " is " + ride.get("status") + ": it cannot move to " + status);
        }
        if (from == 0) {
            List<Map<String, Object>> drivers = server.seedList("drivers");
            Map<String, Object> driver = new LinkedHashMap<>(drivers.get(Math.floorMod(rideId.hashCode(), drivers.size())));
            driver.put("latitude", number(ride.get("source_latitude")) + 0.009);
            driver.put("longitude", number(ride.get("source_longitude")));
            ride.put("driver", driver);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> driver = (Map<String, Object>) ride.get("driver");
        String end = to >= STATES.indexOf("dropoff") ? "destination_" : to == STATES.indexOf("pickedup") ? "source_" : null;
        if (end != null) {
            driver.put("latitude", number(ride.get(end + "latitude")));
            driver.put("longitude", number(ride.get(end + "longitude")));
        }
        if (to >= STATES.indexOf("dropoff") && ride.get("fare") == null) {
            ride.put("fare", StubServer.money(fare(server, ride)));
            ride.put("dropoff_at", System.currentTimeMillis());
        }
        ride.put("status", status);
        ride.put(status + "_at", System.currentTimeMillis());
        HomeApi.notify(server, server.users.get(ride.get("user_id")), rideId, "ride_" + status,
                "Your ride is " + status.replace("pickedup", "picked up").replace("dropoff", "dropped off") + (driver.get("name") != null ? " (" + driver.get("name") + ")" : ""));
        return ride;
    }

    /** The ride's distance times its category's rate, less its discount; or its booked price. */
    static double fare(StubServer server, Map<String, Object> ride) {
        double km = number(ride.get("km"));
        for (Map<String, Object> category : server.seedList("ride_categories")) {
            if (String.valueOf(category.get("_id")).equals(ride.get("vehicle_type_id")) && category.get("rate_per_km") != null && km > 0) {
                return Math.max(0, km * number(category.get("rate_per_km")) - number(ride.get("discount_amt")));
            }
        }
        return number(ride.get("price"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> driverOf(Map<String, Object> ride) throws StubServer.Fail {
        if ("cancelled".equals(ride.get("status"))) throw new StubServer.Fail("This ride was cancelled");
        Object driver = ride.get("driver");
        if (driver == null) throw new StubServer.Fail("No driver has accepted this ride yet");
        return (Map<String, Object>) driver;
    }

    private static boolean finished(Map<String, Object> ride) {
        return List.of("dropoff", "completed").contains(ride.get("status"));
    }

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    /** The first number in a value sent as text ("5.2", "5.2 km") or held as a number; 0 if none. */
    static double number(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        Matcher m = NUMBER.matcher(value == null ? "" : value.toString());
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
