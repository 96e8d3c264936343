/*
 * Holds the quoted ride cost inside RideCostResponse, kept as the server's unparsed string.
 */
package app.model.cost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideCostData implements Serializable {
    @Expose @SerializedName("cost") private String cost;
    public String getCost() { return cost; }
}
