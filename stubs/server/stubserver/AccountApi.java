/* Part of the stand-in backend server: profile edits, password change and communication settings. */
package stubserver;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer server) {
    }
}
