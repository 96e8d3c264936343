/*
 * Gson holder mapping the JSON "fare" key to a Fare, null when absent.
 */
package app.model.fare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps a Fare.
 */
public class FareHolder {
    @Expose
    @SerializedName("fare")
    private Fare fare;

    public Fare getFare() {
        return fare;
    }
}
