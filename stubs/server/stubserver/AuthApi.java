/* Part of the stand-in backend server: log in, sign-up, OTP and password reset. */
package stubserver;

final class AuthApi {
    private AuthApi() {
    }

    static void register(StubServer server) {
    }
}
