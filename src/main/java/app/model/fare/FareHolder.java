package app.model.fare;

/**
 * Wraps a Fare and declares no serialized fields of its own.
 */
public class FareHolder {
    public Fare getFare() {
        throw null;
    }
}
