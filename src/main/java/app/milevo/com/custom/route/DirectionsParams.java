/*
 * Holds the options of one directions request and carries them between Android components as a
 * Parcelable. Origin, destination, waypoints and key have chaining setters, and setMode returns
 * nothing. Departure time, language, units, avoid, transit mode, alternatives and optimize have
 * only getters, so they stay null or false unless restored from a Parcel. The Parcel constructor
 * and writeToParcel must handle the fields in exactly the same order.
 */
package app.milevo.com.custom.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class DirectionsParams implements Parcelable {

    private LatLng origin;
    private LatLng destination;
    private List<LatLng> waypoints;
    /**
     * When true, DirectionsCall prefixes the waypoint string with "optimize:true|".
     */
    private boolean optimize;

    private String mode;
    private String departureTime;
    private String language;
    private String units;
    private String avoid;
    private String transitMode;
    private boolean alternatives;
    private String key;

    /**
     * Every field starts as null or false until a setter runs.
     */
    public DirectionsParams() {

    }

    /**
     * Reads in the same order writeToParcel writes, with waypoints and optimize last. A new field
     * must go at the same position in both methods, or every later value is read from the wrong
     * bytes.
     */
    protected DirectionsParams(Parcel in) {
        origin = in.readParcelable(LatLng.class.getClassLoader());
        destination = in.readParcelable(LatLng.class.getClassLoader());
        mode = in.readString();
        departureTime = in.readString();
        language = in.readString();
        units = in.readString();
        avoid = in.readString();
        transitMode = in.readString();
        // Booleans travel as one byte, where any non-zero value means true.
        alternatives = in.readByte() != 0;
        key = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        waypoints = in.createTypedArrayList(LatLng.CREATOR);
        optimize = in.readByte() != 0;
    }

    public DirectionsParams setDestination(LatLng destination) {
        this.destination = destination;
        return this;
    }

    public DirectionsParams setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up in the
     * request.
     */
    public DirectionsParams setWaypoints(List<LatLng> waypoints) {
        this.waypoints = waypoints;
        return this;
    }

    public DirectionsParams setOrigin(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public String getAvoid() {
        return avoid;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public LatLng getDestination() {
        return destination;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public LatLng getOrigin() {
        return origin;
    }

    public String getTransitMode() {
        return transitMode;
    }

    public String getMode() {
        return mode;
    }

    public String getUnits() {
        return units;
    }

    public List<LatLng> getWaypoints() {
        return waypoints;
    }

    public boolean isAlternatives() {
        return alternatives;
    }

    public boolean isOptimize() {
        return optimize;
    }

    /**
     * Unlike the other setters it returns nothing, which is why DirectionsCall.setMode wraps it to
     * keep its own chain.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor and must stay in step with it.
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        dest.writeString(mode);
        dest.writeString(departureTime);
        dest.writeString(language);
        dest.writeString(units);
        dest.writeString(avoid);
        dest.writeString(transitMode);
        dest.writeByte((byte) (alternatives ? 1 : 0));
        dest.writeString(key);
        dest.writeTypedList(waypoints);
        dest.writeByte((byte) (optimize ? 1 : 0));
    }

    /**
     * Parcel looks up this static CREATOR field to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<DirectionsParams> CREATOR = new Creator<DirectionsParams>() {
        @Override
        public DirectionsParams createFromParcel(Parcel in) {
            return new DirectionsParams(in);
        }

        @Override
        public DirectionsParams[] newArray(int size) {
            return new DirectionsParams[size];
        }
    };
}
