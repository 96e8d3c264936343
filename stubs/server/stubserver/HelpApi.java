/* Part of the stand-in backend server: FAQ, report topics and reports, reviews, chat with support. */
package stubserver;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class HelpApi {
    private static final DateTimeFormatter CREATED_AT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Map<StubServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** One server's help desk: each user's chat (oldest first) and the reports sent. */
    private static final class State {
        final Map<String, List<Map<String, Object>>> chats = new ConcurrentHashMap<>();
        final List<Map<String, Object>> reports = Collections.synchronizedList(new ArrayList<>());
        final AtomicLong nextId = new AtomicLong(1);
    }

    private HelpApi() {
    }

    static void register(StubServer server) {
        State state = new State();
        STATES.put(server, state);
        server.open("faq", call -> Map.of("info", server.seedList("faq")));
        server.withUser("customer/getReport", call -> server.seedList("report_topics"));
        server.withUser("customer/report", call -> {
            String message = call.field("message");
            String topic = call.field("report_id");
            if (message.isEmpty()) throw new StubServer.Fail("Please describe your issue");
            List<Map<String, Object>> topics = new ArrayList<>(server.seedList("report_topics"));
            topics.addAll(server.seedList("faq"));
            if (!topic.isEmpty() && topics.stream().noneMatch(t -> topic.equals(t.get("_id")))) {
                throw new StubServer.Fail("Unknown report topic");
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("_id", id(state));
            report.put("user_id", call.user.get("_id"));
            report.put("report_id", topic);
            report.put("message", message);
            state.reports.add(report);
            return new StubServer.Reply("Thank you, your report has been sent", null);
        });
        server.withUser("customer/giveRideFeedback", call -> {
            Map<String, Object> ride = server.ride(call.user, call.field("order_id"));
            if (!"completed".equals(ride.get("status"))) throw new StubServer.Fail("Only a completed order can be reviewed");
            if (ride.containsKey("rating")) throw new StubServer.Fail("This order has already been reviewed");
            double rating;
            try {
                rating = Double.parseDouble(call.field("rating"));
            } catch (NumberFormatException e) {
                rating = 0;
            }
            if (rating < 1 || rating > 5) throw new StubServer.Fail("Please give a rating from 1 to 5");
            ride.put("rating", rating);
            ride.put("review", call.field("review"));
            return new StubServer.Reply("Thank you for your feedback", null);
        });
        server.withUser("customer/getPreviousChat", call -> {
            String after = call.field("messageID");
            List<Map<String, Object>> newer = new ArrayList<>();
            List<Map<String, Object>> chat = chat(state, call.user);
            synchronized (chat) {
                for (Map<String, Object> m : chat) {
                    if (((String) m.get("_id")).compareTo(after) > 0) newer.add(m);
                }
            }
            StubServer.Reply reply = new StubServer.Reply("", newer);
            reply.top.put("adminUsername", server.seed.getOrDefault("chat_admin", "support"));
            return reply;
        });
        server.withUser("customer/chatAdmin", call -> {
            byte[] image = call.files.get("chat_image");
            if (image != null) {
                if (!isImage(image)) throw new StubServer.Fail("Please choose a JPEG or PNG image");
                add(state, call.user, "user", "", server.saveFile("chat", image));
                return new StubServer.Reply("Image sent", null);
            }
            if (call.field("message").isEmpty()) throw new StubServer.Fail("Please type a message");
            add(state, call.user, "user", call.field("message"), "");
            return new StubServer.Reply("Message sent", null);
        });
    }

    /** The support side answers the user: the message joins the user's chat and reaches the app with its next poll. */
    public static void adminSays(StubServer server, Map<String, Object> user, String text) {
        add(STATES.get(server), user, "admin", text, "");
    }

    /** The user's chat as the server holds it, oldest first. */
    public static List<Map<String, Object>> chat(StubServer server, Map<String, Object> user) {
        return chat(STATES.get(server), user);
    }

    /** The reports sent to this server, oldest first. */
    public static List<Map<String, Object>> reports(StubServer server) {
        return STATES.get(server).reports;
    }

    private static List<Map<String, Object>> chat(State state, Map<String, Object> user) {
        return state.chats.computeIfAbsent((String) user.get("_id"), k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static void add(State state, Map<String, Object> user, String sendBy, String message, String image) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_id", id(state));
        m.put("message", message);
        m.put("send_by", sendBy);
        m.put("chat_image", image);
        m.put("created_at", CREATED_AT.format(java.time.Instant.now()));
        chat(state, user).add(m);
    }

    /** A JPEG or PNG file, by its first bytes. */
    private static boolean isImage(byte[] b) {
        boolean jpeg = b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && (b[2] & 0xFF) == 0xFF;
        boolean png = b.length > 3 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        return jpeg || png;
    }

    /** Ids that sort in the order they were given, as the backend's do. */
    private static String id(State state) {
        return String.format("%024x", state.nextId.getAndIncrement());
    }
}
