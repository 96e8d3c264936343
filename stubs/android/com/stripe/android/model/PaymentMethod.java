/* Stand-in for the Stripe Android SDK (stripe-android): a payment method's id, type and FPX bank. */
package com.stripe.android.model;

import java.io.Serializable;

/**
 * Carries only id, type and FPX details, with two types; the SDK's PaymentMethod also holds card
 * and billing details and knows many more types.
 */
public final class PaymentMethod implements Serializable {

    public final String id;
    public final Type type;
    public final Fpx fpx;

    private PaymentMethod(String id, Type type, Fpx fpx) {
        this.id = id;
        this.type = type;
        this.fpx = fpx;
    }

    public enum Type {
        Card("card"),
        Fpx("fpx");

        public final String code;

        Type(String code) {
            this.code = code;
        }
    }

    public static final class Fpx implements Serializable {

        public final String bank;
        public final String accountHolderType;

        public Fpx(String bank, String accountHolderType) {
            this.bank = bank;
            this.accountHolderType = accountHolderType;
        }
    }

    public static final class Builder {

        private String id;
        private Type type;
        private Fpx fpx;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setFpx(Fpx fpx) {
            this.fpx = fpx;
            return this;
        }

        public PaymentMethod build() {
            return new PaymentMethod(id, type, fpx);
        }
    }
}
