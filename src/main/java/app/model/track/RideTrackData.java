package app.model.track;

/**
 * Payload of RideTrackResponse, built by Gson from the reply's data object.
 */
public class RideTrackData {
    public String getDriverName() { throw null; }
    public String getDriverPhone() { throw null; }
    public String getEta() { throw null; }
}
