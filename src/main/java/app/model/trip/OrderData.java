/*
 * Gson model for the order side of a trip, holding the "amount" value as a String that must be
 * parsed before any arithmetic.
 */
package app.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderData {
    @Expose
    @SerializedName("amount")
    private String amount;

    public String getAmount() {
        return amount;
    }

    public String getName(){
        throw null;
    }
    
}
