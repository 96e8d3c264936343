/* Stand-in for the Stripe Android SDK (stripe-android): answers unpaid (RequiresPaymentMethod) unless a test sets another outcome (Stripe.setPaymentOutcome); card payment methods are created with an id, nothing is charged. */
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;

import java.security.SecureRandom;
import java.util.Map;

public class Stripe {

    private static final int PAYMENT_REQUEST_CODE = 50000;
    private static final String ACTION_PAYMENT_AUTH = "com.stripe.android.PAYMENT_AUTH";
    private static final String EXTRA_CLIENT_SECRET = "client_secret";
    private static final String ID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * Every payment result handled below reports this status, where the SDK reads it from the
     * Stripe API; setPaymentOutcome exists only in this stub.
     */
    private static StripeIntent.Status paymentOutcome = StripeIntent.Status.RequiresPaymentMethod;

    private final Context context;
    private final String publishableKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Stripe(Context context, String publishableKey) {
        this.context = context.getApplicationContext();
        this.publishableKey = publishableKey;
    }

    public static synchronized void setPaymentOutcome(StripeIntent.Status status) {
        paymentOutcome = status;
    }

    private static synchronized StripeIntent.Status paymentOutcome() {
        return paymentOutcome;
    }

    /**
     * Makes no network call: validate below checks only the Luhn sum and the month, not CVC or
     * expiry year, and a passing card gets an invented pm_ id of 24 random characters.
     */
    public void createPaymentMethod(PaymentMethodCreateParams params, final ApiResultCallback<PaymentMethod> callback) {
        final Exception error = validate(params.toParamMap());
        final PaymentMethod paymentMethod = error != null ? null : new PaymentMethod.Builder()
                .setId("pm_" + randomId())
                .setType(PaymentMethod.Type.Card)
                .build();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(paymentMethod);
                }
            }
        });
    }

    public void authenticatePayment(Activity activity, String clientSecret) {
        startPaymentFlow(activity, clientSecret);
    }

    /**
     * The payment method id in the params is ignored: only the client secret goes to the relay
     * screen, so nothing is confirmed or charged.
     */
    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams confirmPaymentIntentParams) {
        startPaymentFlow(activity, confirmPaymentIntentParams.getClientSecret());
    }

    public boolean onPaymentResult(int requestCode, Intent data, final ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null) {
            return false;
        }
        final String clientSecret = data.getStringExtra(EXTRA_CLIENT_SECRET);
        final StripeIntent.Status status = paymentOutcome();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (clientSecret == null || !clientSecret.contains("_secret_")) {
                    callback.onError(new IllegalArgumentException("Invalid client_secret: " + clientSecret));
                } else {
                    String id = clientSecret.substring(0, clientSecret.indexOf("_secret_"));
                    callback.onSuccess(new PaymentIntentResult(new PaymentIntent(id, clientSecret, status)));
                }
            }
        });
        return true;
    }

    private void startPaymentFlow(Activity activity, String clientSecret) {
        Intent intent = new Intent(ACTION_PAYMENT_AUTH)
                .setClassName(activity, "com.stripe.android.view.PaymentRelayActivity")
                .putExtra(EXTRA_CLIENT_SECRET, clientSecret)
                .putExtra("publishable_key", publishableKey);
        activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
    }

    private static Exception validate(Map<String, Object> params) {
        Object card = params.get("card");
        if (!(card instanceof Map)) {
            return new IllegalArgumentException("Missing card details.");
        }
        Object number = ((Map<?, ?>) card).get("number");
        Object month = ((Map<?, ?>) card).get("exp_month");
        if (!(number instanceof String) || !passesLuhn(((String) number).replaceAll("[\\s-]", ""))) {
            return new IllegalArgumentException("Your card number is incorrect.");
        }
        if (!(month instanceof Integer) || (Integer) month < 1 || (Integer) month > 12) {
            return new IllegalArgumentException("Your card's expiration month is invalid.");
        }
        return null;
    }

    private static boolean passesLuhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String randomId() {
        SecureRandom random = new SecureRandom();
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }
}
