/* Stand-in for the Stripe Android SDK (stripe-android): the PaymentIntent as it stands after confirmation or authentication. */
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

public final class PaymentIntentResult {

    private final PaymentIntent intent;

    PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
