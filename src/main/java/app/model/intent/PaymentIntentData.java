/*
 * Reads id and client_secret from the createPaymentIntent and confirmPaymentIntent replies; Gson
 * ignores every other key in that JSON.
 */
package app.model.intent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentIntentData {
    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("client_secret") private String clientSecret;

    public String getId() {
        return id;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
