/* Part of the stand-in backend server: FAQ, report topics and reports, reviews, chat with support. */
package stubserver;

final class HelpApi {
    private HelpApi() {
    }

    static void register(StubServer server) {
    }
}
