/* Stand-in for the Stripe Android SDK (stripe-android): a PaymentIntent's id, client secret and status. */
package com.stripe.android.model;

public final class PaymentIntent implements StripeIntent {

    private final String id;
    private final String clientSecret;
    private final Status status;

    public PaymentIntent(String id, String clientSecret, Status status) {
        this.id = id;
        this.clientSecret = clientSecret;
        this.status = status;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
