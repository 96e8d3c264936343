/* Stand-in for the Stripe Android SDK (stripe-android): starts the payment-method picker for a result; without a picked method the result is a Failure. */
package com.stripe.android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.stripe.android.model.PaymentMethod;

import java.io.Serializable;

public final class AddPaymentMethodActivityStarter {

    public static final int REQUEST_CODE = 6001;

    private final Activity activity;

    public AddPaymentMethodActivityStarter(Activity activity) {
        this.activity = activity;
    }

    public void startForResult(Args args) {
        Intent intent = new Intent()
                .setClassName(activity, "com.stripe.android.view.AddPaymentMethodActivity")
                .putExtra("payment_method_type", args.paymentMethodType.code);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only the payment method type is carried; the SDK's Args has more options, such as attaching
     * the method to a customer.
     */
    public static final class Args {

        final PaymentMethod.Type paymentMethodType;

        private Args(PaymentMethod.Type paymentMethodType) {
            this.paymentMethodType = paymentMethodType;
        }

        public static final class Builder {

            private PaymentMethod.Type paymentMethodType = PaymentMethod.Type.Card;

            public Builder setPaymentMethodType(PaymentMethod.Type paymentMethodType) {
                this.paymentMethodType = paymentMethodType;
                return this;
            }

            public Args build() {
                return new Args(paymentMethodType);
            }
        }
    }

    public abstract static class Result implements Serializable {

        private static final String EXTRA = "extra_activity_result";

        private Result() {
        }

        /**
         * A picker closed without a choice sets no result intent, so it reaches this point and
         * comes back as a Failure.
         */
        public static Result fromIntent(Intent intent) {
            Serializable result = intent != null ? intent.getSerializableExtra(EXTRA) : null;
            if (result instanceof Result) {
                return (Result) result;
            }
            return new Failure(new IllegalArgumentException("Could not parse a valid result."));
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA, this);
            return bundle;
        }

        public static final class Success extends Result {

            private final PaymentMethod paymentMethod;

            public Success(PaymentMethod paymentMethod) {
                this.paymentMethod = paymentMethod;
            }

            public PaymentMethod getPaymentMethod() {
                return paymentMethod;
            }
        }

        public static final class Failure extends Result {

            private final Throwable exception;

            public Failure(Throwable exception) {
                this.exception = exception;
            }

            public Throwable getException() {
                return exception;
            }
        }
    }
}
