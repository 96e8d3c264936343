/* Part of the stand-in backend server: wallet top-ups, payments and the Stripe-style web calls. */
package stubserver;

final class WalletApi {
    private WalletApi() {
    }

    static void register(StubServer server) {
    }
}
