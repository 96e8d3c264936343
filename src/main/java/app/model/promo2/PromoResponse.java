/*
 * Reply of applyPromocode. It is a different class from the PromoResponse in app.model.promo that
 * initiateFpx uses, although both share the simple name.
 */
package app.model.promo2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoResponse {
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("message") private String message;
    @Expose @SerializedName("data") private PromoData data;
    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public PromoData getData() { return data; }
}
