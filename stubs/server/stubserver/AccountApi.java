/* Part of the stand-in backend server: profile edits, password change and communication settings. */
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountApi {
    private AccountApi() {
    }

    /** The profile fields that edituserprofile takes from its text parts, under the names the app sends. */
    private static final List<String> FIELDS = List.of("username", "email", "first_name", "last_name", "contact_no", "country_code");

    static void register(StubServer server) {
        server.withUser("edituserprofile", call -> {
            if (call.form.containsKey("username") && call.field("username").isEmpty()) {
                throw new StubServer.Fail("Please enter username");
            }
            if (call.form.containsKey("email")) {
                String email = call.field("email");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw new StubServer.Fail("Please enter a valid email");
                }
                for (Map<String, Object> other : server.users.values()) {
                    if (other != call.user && email.equalsIgnoreCase(String.valueOf(other.get("email")))) {
                        throw new StubServer.Fail("This email is already in use");
                    }
                }
            }
            for (String field : FIELDS) {
                if (call.form.containsKey(field)) call.user.put(field, call.field(field));
            }
            byte[] photo = call.files.get("profile_image");
            if (photo != null) call.user.put("user_image", server.saveFile("profile", photo));
            return new StubServer.Reply("Profile updated successfully", profile(call));
        });
        server.withUser("changePassword", call -> {
            if (!call.field("current_password").equals(call.user.get("password"))) {
                throw new StubServer.Fail("Current password is incorrect");
            }
            String password = call.field("new_password");
            if (password.length() < 6) throw new StubServer.Fail("Password must be at least 6 characters");
            if (!password.equals(call.field("confirm_password"))) throw new StubServer.Fail("Passwords do not match");
            call.user.put("password", password);
            return new StubServer.Reply("Password changed successfully", profile(call));
        });
        server.withUser("setting/getCommuninication", call -> new LinkedHashMap<>(settings(call.user)));
        server.withUser("setting/manageCommuninication", call -> {
            String type = call.field("type");
            String value = call.field("value");
            if (!settings(call.user).containsKey(type)) throw new StubServer.Fail("Unknown setting: " + type);
            if (!value.equals("true") && !value.equals("false")) throw new StubServer.Fail("Invalid value: " + value);
            settings(call.user).put(type, Boolean.parseBoolean(value));
            return new StubServer.Reply((type.equals("email") ? "Email" : "Push") + " notifications "
                    + (value.equals("true") ? "turned on" : "turned off"), null);
        });
    }

    /** The user as the app's ServiceDetail reads it: no password or wallet, and the session's own token. */
    private static Map<String, Object> profile(StubServer.Call call) {
        Map<String, Object> profile = new LinkedHashMap<>(call.user);
        profile.remove("password");
        profile.remove("wallet");
        profile.remove("communication");
        profile.put("token", call.headers.get("token"));
        return profile;
    }

    /** The user's communication settings (email and push, both on for a new user), kept in the user's map. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> settings(Map<String, Object> user) {
        return (Map<String, Object>) user.computeIfAbsent("communication", k -> {
            Map<String, Object> settings = new LinkedHashMap<>();
            settings.put("email", true);
            settings.put("push", true);
            return settings;
        });
    }
}
