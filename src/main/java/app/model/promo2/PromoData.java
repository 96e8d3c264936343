/*
 * Holds the amounts from an applyPromocode reply, final_amount and discount_amount, both kept as
 * strings, so callers parse them before doing arithmetic.
 */
package app.model.promo2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoData {
    @Expose @SerializedName("final_amount") private String finalAmount;
    @Expose @SerializedName("discount_amount") private String discountAmount;
    public String getPromoInfo() { throw null; }
    public String getFinalAmount() { return finalAmount; }
    public String getDiscountAmount() { return discountAmount; }
}
