/* Stand-in for the Stripe Android SDK (stripe-android): relays the payment's client secret back to the screen that confirmed it, whose Stripe.onPaymentResult then reads the outcome. */
package com.stripe.android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentRelayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("client_secret", getIntent().getStringExtra("client_secret")));
        finish();
    }
}
