/* Part of the stand-in backend server: addresses, the Places web calls, my orders and order tracking. */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AddressApi {
    private AddressApi() {
    }

    /** The form fields of an address, as addAddress receives them and addressList gives them back. */
    private static final String[] FIELDS = {"address_type", "address", "is_default", "latitude", "longitude",
            "zip_code", "city", "state", "country"};

    static void register(StubServer server) {
        Map<String, List<Map<String, Object>>> addresses = new ConcurrentHashMap<>();

        server.withUser("addAddress", call -> {
            List<Map<String, Object>> mine = addresses.computeIfAbsent((String) call.user.get("_id"),
                    id -> new ArrayList<>());
            if (call.field("address").isEmpty()) throw new StubServer.Fail("Please enter address");
            synchronized (mine) {
                Map<String, Object> address = null;
                String id = call.field("address_id");
                if (!id.isEmpty()) {
                    for (Map<String, Object> a : mine) {
                        if (a.get("_id").equals(id)) address = a;
                    }
                    if (address == null) throw new StubServer.Fail("Address not found");
                } else {
                    address = new LinkedHashMap<>();
                    address.put("_id", UUID.randomUUID().toString());
                    mine.add(address);
                }
                for (String field : FIELDS) address.put(field, call.field(field));
                if (!"1".equals(address.get("is_default"))) address.put("is_default", "0");
                if ("1".equals(address.get("is_default"))) {
                    for (Map<String, Object> a : mine) {
                        if (a != address) a.put("is_default", "0");
                    }
                }
                return new StubServer.Reply(id.isEmpty() ? "Address added successfully" : "Address updated successfully", null);
            }
        });

        server.withUser("addressList", call -> {
            List<Map<String, Object>> mine = addresses.getOrDefault((String) call.user.get("_id"), new ArrayList<>());
            synchronized (mine) {
                return Map.of("addresses", new ArrayList<>(mine));
            }
        });

        server.withUser("customer/getRideOrderList", call -> {
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (server.rides) {
                for (Map<String, Object> ride : server.rides) {
                    if (ride.get("user_id").equals(call.user.get("_id"))) items.add(0, ride);
                }
            }
            return Map.of("items", items);
        });

        server.withUser("track/rideOrderTrack", call -> server.ride(call.user, call.field("order_id")));
    }
}
