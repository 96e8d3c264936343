/* Part of the stand-in backend server: the dashboard's lists, notifications and policy. */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class HomeApi {
    /** Each server's notifications, by user id, newest first. */
    private static final Map<StubServer, Map<String, List<Map<String, Object>>>> NOTIFICATIONS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private HomeApi() {
    }

    static void register(StubServer server) {
        NOTIFICATIONS.put(server, new LinkedHashMap<>());
        server.open("notification/getPromotionBanners", call -> {
            String screen = call.field("screen");
            List<Map<String, Object>> banners = new ArrayList<>();
            for (Map<String, Object> banner : server.seedList("home_banners")) {
                if (screen.isEmpty() || screen.equals(banner.get("screen"))) banners.add(banner);
            }
            return Map.of("banners", banners);
        });
        server.open("notification/getBigDeal", call -> Map.of("docs", server.seedList("home_big_deals")));
        server.open("notification/getImportantNotice", call -> Map.of("docs", server.seedList("home_notices")));
        server.open("policy", call -> Map.of("content", server.seed.getOrDefault("home_policy", "")));
        server.withUser("customer/activeOrders", call -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            synchronized (server.rides) {
                for (Map<String, Object> ride : server.rides) {
                    if (ride.get("user_id").equals(call.user.get("_id"))
                            && !List.of("completed", "cancelled").contains(ride.get("status"))) {
                        orders.add(ride);
                    }
                }
            }
            return Map.of("orders", orders);
        });
        server.withUser("notification/getOrderNotification", call -> {
            synchronized (NOTIFICATIONS) {
                return Map.of("items", new ArrayList<>(list(server, call.user)));
            }
        });
        server.withUser("notification/clearNotification", call -> {
            synchronized (NOTIFICATIONS) {
                if (list(server, call.user).isEmpty()) throw new StubServer.Fail("No notifications to clear");
                list(server, call.user).clear();
            }
            return new StubServer.Reply("All notifications cleared", null);
        });
    }

    /** Records a ride event for the user, as the server would when it pushes it: the notifications list shows it. */
    public static void notify(StubServer server, Map<String, Object> user, String rideId, String status, String message) {
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("_id", UUID.randomUUID().toString());
        note.put("order_id", rideId);
        note.put("status", status);
        note.put("message", message);
        note.put("created_at", new java.text.SimpleDateFormat("dd MMM yyyy, hh:mm a", java.util.Locale.US).format(new java.util.Date()));
        synchronized (NOTIFICATIONS) {
            list(server, user).add(0, note);
        }
    }

    private static List<Map<String, Object>> list(StubServer server, Map<String, Object> user) {
        return NOTIFICATIONS.get(server).computeIfAbsent((String) user.get("_id"), id -> new ArrayList<>());
    }
}
