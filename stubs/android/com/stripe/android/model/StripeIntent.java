/* Stand-in for the Stripe Android SDK (stripe-android): what PaymentIntents share, with their status. */
package com.stripe.android.model;

/**
 * Exposes only id, client secret and status; the SDK's StripeIntent offers more, such as the next
 * action.
 */
public interface StripeIntent {

    String getId();

    String getClientSecret();

    Status getStatus();

    enum Status {
        Canceled("canceled"),
        Processing("processing"),
        RequiresAction("requires_action"),
        RequiresConfirmation("requires_confirmation"),
        RequiresPaymentMethod("requires_payment_method"),
        Succeeded("succeeded"),
        RequiresCapture("requires_capture");

        public final String code;

        Status(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }
    }
}
