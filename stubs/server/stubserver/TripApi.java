/* Part of the stand-in backend server: a booked ride's life: the driver's side moving it on, trip details, status, cost, receipt and feedback. */
package stubserver;

final class TripApi {
    private TripApi() {
    }

    static void register(StubServer server) {
    }
}
