/*
 * Wraps the getRideCost reply. This class and RideCostData both implement Serializable, so the
 * whole parsed object can go through Java serialization; a data type that was not serializable
 * would make that throw.
 */
package app.model.cost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideCostResponse implements Serializable {
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("message") private String message;
    @Expose @SerializedName("data") private RideCostData data;
    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public RideCostData getData() { return data; }
}
