/* Part of the stand-in backend server: ride booking: nearby cabs, fares, promo codes, booking, and the Directions web call. */
package stubserver;

final class RideApi {
    private RideApi() {
    }

    static void register(StubServer server) {
    }
}
