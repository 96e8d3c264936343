package app.model.promo2;

/**
 * Payload of PromoResponse, built by Gson from the reply's data object.
 */
public class PromoData {
    public String getPromoInfo() { throw null; }
}
