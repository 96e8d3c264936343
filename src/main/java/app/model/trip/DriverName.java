package app.model.trip;

/**
 * Object read from the "driver_data" key of a TripInfo.
 */
@SuppressWarnings("unused")
public class DriverName {
    public String getName() {
        throw null;
    }
}
