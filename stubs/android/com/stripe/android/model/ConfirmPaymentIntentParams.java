/* Stand-in for the Stripe Android SDK (stripe-android): which PaymentIntent to confirm with which payment method. */
package com.stripe.android.model;

public final class ConfirmPaymentIntentParams {

    private final String paymentMethodId;
    private final String clientSecret;
    private String returnUrl;

    private ConfirmPaymentIntentParams(String paymentMethodId, String clientSecret) {
        this.paymentMethodId = paymentMethodId;
        this.clientSecret = clientSecret;
    }

    public static ConfirmPaymentIntentParams createWithPaymentMethodId(String paymentMethodId, String clientSecret) {
        return new ConfirmPaymentIntentParams(paymentMethodId, clientSecret);
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    /**
     * The return URL is kept, but the stub's Stripe.confirmPayment never reads it.
     */
    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
