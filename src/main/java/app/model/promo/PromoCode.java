/*
 * Gson model for a promo reply carrying the "promocode" string, which getCode() returns, and a
 * "client_secret" string; each stays null when absent.
 */
package app.model.promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PromoCode {
    public String getCode() {
        return promocode;
    }
    
    @SerializedName("promocode")
    @Expose
    private String promocode;

    @SerializedName("client_secret")
    @Expose
    private String clientSecret;

    public String getClientSecret() {
        return clientSecret;
    }
    
}
