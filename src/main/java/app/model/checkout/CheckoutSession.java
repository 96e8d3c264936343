package app.model.checkout;

/**
 * A Stripe Checkout session, as ApiService.getCheckoutSession reads it.
 */
public class CheckoutSession {
}
