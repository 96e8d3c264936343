/*
 * Gson envelope with a status and a PromoCode under "data". It maps no message field, so any
 * message in the reply is ignored.
 */
package app.model.promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PromoResponse {
    
    @Expose
    @SerializedName("status")
    private String status;
    
    @Expose
    @SerializedName("data")
    private PromoCode data;
    
    public String getStatus() {
        return status;
    }
    
    public PromoCode getData() {
        return data;
    }
    
}
