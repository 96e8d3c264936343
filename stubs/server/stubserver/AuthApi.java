/* Part of the stand-in backend server: log in, sign-up, OTP and password reset. */
package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users log in by email or mobile number and password, or by a Google/Facebook account (found by its
 * social id or email, else created). Sign-up creates the user and its mobile OTP; a password reset
 * hands out an OTP that names the user. OTPs are single-use; a sign-up OTP expires after 60 s.
 */
final class AuthApi {
    static final long OTP_MILLIS = 60_000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthApi() {
    }

    /** An OTP as handed out: the code, its user and when it was made. */
    private static final class Otp {
        final String code;
        final String userId;
        final long madeAt = System.currentTimeMillis();

        Otp(String code, String userId) {
            this.code = code;
            this.userId = userId;
        }
    }

    static void register(StubServer server) {
        Map<String, Otp> signUpOtps = new ConcurrentHashMap<>();   // by user id
        Map<String, Otp> resetOtps = new ConcurrentHashMap<>();    // by code

        server.open("login", call -> {
            boolean byEmail = !call.field("login_type").equals("contact_no");
            String key = byEmail ? "email" : "contact_no";
            String value = call.field(key);
            if (value.isEmpty()) throw new StubServer.Fail(byEmail ? "Please enter email" : "Please enter mobile number");
            Map<String, Object> user = find(server, key, value);
            if (user == null) {
                throw new StubServer.Fail(byEmail ? "No account found with this email" : "No account found with this mobile number");
            }
            String password = call.field("password");
            if (password.isEmpty() || !password.equals(user.get("password"))) throw new StubServer.Fail("Incorrect password");
            return new StubServer.Reply("Logged in successfully", session(server, user));
        });

        server.open("socialMedia", call -> {
            String type = call.field("login_type");
            String socialId = call.field("social_id");
            if (!type.equals("google") && !type.equals("facebook")) throw new StubServer.Fail("Unknown login type");
            if (socialId.isEmpty()) throw new StubServer.Fail("Missing social id");
            Map<String, Object> user = find(server, type + "_id", socialId);
            if (user == null) user = find(server, "email", call.field("email"));
            if (user == null) {
                user = newUser(call.field("username"), call.field("email"), "", "", "");
            }
            user.put(type + "_id", socialId);
            return new StubServer.Reply("Logged in successfully", session(server, user));
        });

        server.open("register", call -> {
            String email = call.field("email");
            String mobile = call.field("contact_no");
            if (call.field("username").isEmpty() || email.isEmpty() || mobile.isEmpty() || call.field("password").isEmpty()) {
                throw new StubServer.Fail("Please fill in all fields");
            }
            if (find(server, "email", email) != null) throw new StubServer.Fail("This email is already registered");
            if (find(server, "contact_no", mobile) != null) throw new StubServer.Fail("This mobile number is already registered");
            Map<String, Object> user = newUser(call.field("username"), email, mobile, call.field("country_code"), call.field("password"));
            user.put("verified", false);
            String token = server.signIn(user);
            user.put("token", token);
            Otp otp = new Otp(code(Map.of()), (String) user.get("_id"));
            signUpOtps.put(otp.userId, otp);
            Map<String, Object> data = new HashMap<>();
            data.put("_id", user.get("_id"));
            data.put("token", token);
            data.put("otp", otp.code);
            return new StubServer.Reply("Registered successfully, please verify your mobile number", data);
        });

        server.open("verifyotp", call -> {
            Otp otp = signUpOtps.get(call.field("userId"));
            if (otp == null) throw new StubServer.Fail("No OTP is pending for this user");
            if (!otp.code.equals(call.field("otp"))) throw new StubServer.Fail("Invalid OTP");
            if (System.currentTimeMillis() - otp.madeAt > OTP_MILLIS) {
                signUpOtps.remove(otp.userId);
                throw new StubServer.Fail("OTP has expired");
            }
            signUpOtps.remove(otp.userId);
            server.users.get(otp.userId).put("verified", true);
            return new StubServer.Reply("Mobile number verified", Map.of("_id", otp.userId));
        });

        server.open("forgot", call -> {
            boolean byEmail = call.field("forgot_type").equals("email");
            Map<String, Object> user = find(server, byEmail ? "email" : "contact_no", call.field("contact"));
            if (user == null) {
                throw new StubServer.Fail(byEmail ? "No account found with this email" : "No account found with this mobile number");
            }
            resetOtps.values().removeIf(o -> o.userId.equals(user.get("_id")));
            Otp otp = new Otp(code(resetOtps), (String) user.get("_id"));
            resetOtps.put(otp.code, otp);
            return new StubServer.Reply("OTP sent", Map.of("otp", otp.code));
        });

        server.open("forgotpasswordchange", call -> {
            Otp otp = resetOtps.get(call.field("otp"));
            if (otp == null) throw new StubServer.Fail("Invalid OTP");
            String password = call.field("new_password");
            if (password.length() < 6) throw new StubServer.Fail("Password must be at least 6 characters");
            if (!password.equals(call.field("confirm_newpassword"))) throw new StubServer.Fail("New passwords do not match");
            resetOtps.remove(otp.code);
            server.users.get(otp.userId).put("password", password);
            server.sessions.values().removeIf(id -> id.equals(otp.userId));
            return new StubServer.Reply("Password changed successfully", null);
        });
    }

    /** The user whose field equals the (non-empty) value, emails compared without case; or null. */
    static Map<String, Object> find(StubServer server, String field, String value) {
        if (value.isEmpty()) return null;
        for (Map<String, Object> user : server.users.values()) {
            Object v = user.get(field);
            if (v != null && (field.equals("email") ? value.equalsIgnoreCase((String) v) : value.equals(v))) return user;
        }
        return null;
    }

    private static Map<String, Object> newUser(String username, String email, String mobile, String countryCode, String password) {
        Map<String, Object> user = new HashMap<>();
        user.put("_id", UUID.randomUUID().toString());
        user.put("username", username);
        user.put("email", email);
        user.put("contact_no", mobile);
        user.put("country_code", countryCode);
        user.put("password", password);
        user.put("role", "1");
        user.put("user_image", "");
        user.put("first_name", "");
        user.put("last_name", "");
        user.put("wallet", 0.0);
        return user;
    }

    /** Starts a session for the user and returns what the app's ServiceDetail reads (no password). */
    private static Map<String, Object> session(StubServer server, Map<String, Object> user) {
        user.put("token", server.signIn(user));
        Map<String, Object> data = new HashMap<>(user);
        data.remove("password");
        return data;
    }

    /** A 4-digit code that is not a key of taken (the pending password resets). */
    private static String code(Map<String, Otp> taken) {
        String code;
        do {
            code = String.format("%04d", RANDOM.nextInt(10_000));
        } while (taken.containsKey(code));
        return code;
    }
}
