/*
 * Lists the payment option names as plain strings, exactly as the server sends them.
 */
package app.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentOptionData {
    @Expose @SerializedName("options") private List<String> options;
    public List<String> getOptions() { return options; }
}
