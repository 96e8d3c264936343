/* Part of the stand-in backend server: the dashboard's lists, notifications and policy. */
package stubserver;

final class HomeApi {
    private HomeApi() {
    }

    static void register(StubServer server) {
    }
}
