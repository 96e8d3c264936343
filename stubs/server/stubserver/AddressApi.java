/* Part of the stand-in backend server: addresses, the Places web calls, my orders and order tracking. */
package stubserver;

final class AddressApi {
    private AddressApi() {
    }

    static void register(StubServer server) {
    }
}
