package app.model.payment;

import java.util.List;

/**
 * Payload of PaymentOptionResponse, built by Gson from the reply's data object.
 */
public class PaymentOptionData {
    public List<String> getOptions() { throw null; }
}
