/* Part of the stand-in backend server: wallet top-ups, payments and the Stripe-style web calls. */
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The wallet (a top-up needs a succeeded PaymentIntent of the same amount, used once), the ride payments
 * (recorded on the ride in server.rides; a wallet payment lowers the balance) and the Stripe-style REST
 * calls under stripe/v1/ (payment_intents, their confirm, customers, checkout sessions), which the app reaches through
 * the backend's relay under payments/v1/ (its session token in, the secret key held here out). Stripe answers
 * unpaid: a confirm is declined and an intent stays requires_payment_method, unless a test calls
 * {@link #approvePayments(boolean)}; every new server starts unpaid.
 */
public final class WalletApi {
    private static final String ID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile boolean approve;
    /** The merchant's Stripe secret key: on the server only. */
    private static final String SECRET_KEY = "sk_test_local";

    private WalletApi() {
    }

    /** Tests only: whether the stand-in Stripe (the card issuer and the banks) approves the payments confirmed from now on. */
    public static void approvePayments(boolean approved) {
        approve = approved;
    }

    static void register(StubServer server) {
        approve = false;
        Map<String, Map<String, Object>> intents = new ConcurrentHashMap<>();

        server.withUser("wallet/addToWallet", call -> {
            double amount = amount(call.field("amount"));
            paid(intents, call.user, call.field("transaction_id"), amount);
            synchronized (call.user) {
                call.user.put("wallet", StubServer.balance(call.user) + amount);
            }
            return new StubServer.Reply("USD " + StubServer.money(amount) + " added to your wallet",
                    Map.of("balance", StubServer.money(StubServer.balance(call.user))));
        });
        server.withUser("customer/initiateFpx", call -> {
            List<String> types = List.of(call.field("payment_method_types").isEmpty() ? "fpx" : call.field("payment_method_types"));
            Map<String, Object> intent = intent(server, intents, cents(amount(call.field("amount"))), call.field("currency"), types);
            intent.put("user_id", call.user.get("_id"));
            return Map.of("client_secret", intent.get("client_secret"));
        });
        server.withUser("customer/getPaymentOption", call -> Map.of("options", server.seed.getOrDefault("payment_options", List.of())));
        server.withUser("customer/payForRide", call -> {
            Map<String, Object> ride = server.ride(call.user, call.field("order_id"));
            String type = call.field("payment_type");
            double amount = amount(call.field("amount"));
            synchronized (ride) {
                if ("cancelled".equals(ride.get("status"))) throw new StubServer.Fail("This ride was cancelled");
                if ("paid".equals(ride.get("payment_status"))) throw new StubServer.Fail("This ride is already paid");
                String transaction;
                if (type.equals("cash")) {
                    transaction = "cash_" + id(12);
                } else if (type.equals("wallet")) {
                    synchronized (call.user) {
                        if (StubServer.balance(call.user) < amount) throw new StubServer.Fail("Insufficient wallet balance");
                        call.user.put("wallet", StubServer.balance(call.user) - amount);
                    }
                    transaction = "wallet_" + id(12);
                } else if (type.equals("card") || type.equals("online_bank")) {
                    transaction = call.field("transaction_id");
                    paid(intents, call.user, transaction, amount);
                } else {
                    throw new StubServer.Fail("Please select a payment method");
                }
                ride.put("payment_type", type);
                ride.put("payment_transaction_id", transaction);
                ride.put("paid_at", System.currentTimeMillis());
                ride.put("total_amount", amount);
                ride.put("payment_status", "paid");
                if ("dropoff".equals(ride.get("status"))) ride.put("status", "completed");
            }
            return new StubServer.Reply("Payment successful", null);
        });

        stripe(server, "payment_intents", call -> {
            secretKey(call);
            List<String> types = List.of(call.field("payment_method_types[]").isEmpty() ? "card" : call.field("payment_method_types[]"));
            long cents;
            try {
                cents = Long.parseLong(call.field("amount"));
            } catch (NumberFormatException e) {
                throw new StubServer.Fail("Invalid integer: " + call.field("amount"));
            }
            if (cents < 50) throw new StubServer.Fail("Amount must be at least 50 cents");
            Map<String, Object> intent = intent(server, intents, cents, call.field("currency"), types);
            intent.put("description", call.field("description"));
            intent.put("capture_method", call.field("capture_method").isEmpty() ? "automatic" : call.field("capture_method"));
            return intent;
        });
        stripe(server, "customers", call -> {
            secretKey(call);
            Map<String, Object> customer = new LinkedHashMap<>();
            customer.put("id", "cus_" + id(14));
            customer.put("object", "customer");
            customer.put("email", call.form.get("email"));
            customer.put("name", call.form.get("name"));
            customer.put("description", call.form.get("description"));
            return customer;
        });
        stripe(server, "checkout/sessions", call -> {
            secretKey(call);
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("id", "cs_test_" + id(24));
            session.put("object", "checkout.session");
            session.put("mode", call.field("mode").isEmpty() ? "payment" : call.field("mode"));
            session.put("status", "open");
            session.put("payment_status", "unpaid");
            session.put("success_url", call.form.get("success_url"));
            session.put("cancel_url", call.form.get("cancel_url"));
            stripe(server, "checkout/sessions/" + session.get("id"), get -> {
                secretKey(get);
                return session;
            });
            return session;
        });
    }

    /** A new PaymentIntent awaiting its payment method; confirm it at payment_intents/{id}/confirm. */
    private static Map<String, Object> intent(StubServer server, Map<String, Map<String, Object>> intents, long cents,
                                              String currency, List<String> types) {
        Map<String, Object> intent = new LinkedHashMap<>();
        String id = "pi_" + id(24);
        intent.put("id", id);
        intent.put("object", "payment_intent");
        intent.put("amount", cents);
        intent.put("currency", currency.isEmpty() ? "usd" : currency.toLowerCase());
        intent.put("payment_method_types", new ArrayList<>(types));
        intent.put("status", "requires_payment_method");
        intent.put("client_secret", id + "_secret_" + id(24));
        intents.put(id, intent);
        stripe(server, "payment_intents/" + id + "/confirm", call -> {
            secretKey(call);
            synchronized (intent) {
                if ("succeeded".equals(intent.get("status"))) throw new StubServer.Fail("This PaymentIntent has already succeeded");
                if (call.field("payment_method").isEmpty()) throw new StubServer.Fail("You must provide a payment method");
                intent.put("payment_method", call.field("payment_method"));
                if (!approve) throw new StubServer.Fail("Your card was declined.");
                intent.put("status", "succeeded");
                return intent;
            }
        });
        return intent;
    }

    /**
     * Checks that the PaymentIntent is paid, for this amount, and not used before, then marks it used. An intent
     * confirmed on the phone (FPX, or a card through the SDK) is asked of the bank here: paid only if approved.
     */
    private static void paid(Map<String, Map<String, Object>> intents, Map<String, Object> user, String id, double amount)
            throws StubServer.Fail {
        Map<String, Object> intent = intents.get(id);
        if (intent == null || (intent.containsKey("user_id") && !intent.get("user_id").equals(user.get("_id")))) {
            throw new StubServer.Fail("Payment not found");
        }
        synchronized (intent) {
            if (intent.containsKey("used_by")) throw new StubServer.Fail("This payment has already been used");
            if (((Number) intent.get("amount")).longValue() != cents(amount)) throw new StubServer.Fail("The amount does not match the payment");
            if (intent.containsKey("user_id") && approve) intent.put("status", "succeeded");
            if (!"succeeded".equals(intent.get("status"))) throw new StubServer.Fail("Payment not completed");
            intent.put("used_by", user.get("_id"));
        }
    }

    /**
     * A Stripe REST call at stripe/v1/PATH, and the backend's relay to it at payments/v1/PATH: the relay takes the
     * app's session token as the bearer (no session, no call) and forwards the call with the secret key.
     */
    private static void stripe(StubServer server, String path, StubServer.Endpoint endpoint) {
        server.web("stripe/v1/" + path, endpoint);
        server.web("payments/v1/" + path, call -> {
            if (!server.sessions.containsKey(call.headers.getOrDefault("authorization", "").replaceFirst("^Bearer ", ""))) {
                throw new StubServer.Fail("Unauthorized");
            }
            StubServer.Call forwarded = new StubServer.Call("stripe/v1/" + path);
            forwarded.form.putAll(call.form);
            forwarded.headers.put("authorization", "Bearer " + SECRET_KEY);
            server.calls.add(forwarded);
            return endpoint.handle(forwarded);
        });
    }

    private static void secretKey(StubServer.Call call) throws StubServer.Fail {
        if (!call.headers.getOrDefault("authorization", "").equals("Bearer " + SECRET_KEY)) {
            throw new StubServer.Fail("Invalid API Key provided");
        }
    }

    private static double amount(String text) throws StubServer.Fail {
        try {
            double amount = Double.parseDouble(text);
            if (amount > 0 && !Double.isInfinite(amount)) return amount;
        } catch (NumberFormatException ignored) {
        }
        throw new StubServer.Fail("Please enter a valid amount");
    }

    private static long cents(double amount) {
        return Math.round(amount * 100);
    }

    private static String id(int length) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return id.toString();
    }
}
