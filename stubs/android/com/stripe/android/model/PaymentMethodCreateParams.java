/* Stand-in for the Stripe Android SDK (stripe-android): the card details a payment method is created from. */
package com.stripe.android.model;

import java.util.HashMap;
import java.util.Map;

public final class PaymentMethodCreateParams {

    private final Card card;

    private PaymentMethodCreateParams(Card card) {
        this.card = card;
    }

    /**
     * Only card params can be made here; the SDK also builds params for FPX, billing details and
     * other types.
     */
    public static PaymentMethodCreateParams create(Card card) {
        return new PaymentMethodCreateParams(card);
    }

    public Map<String, Object> toParamMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", PaymentMethod.Type.Card.code);
        params.put("card", card.toParamMap());
        return params;
    }

    public static final class Card {

        private final String number;
        private final String cvc;
        private final Integer expiryMonth;
        private final Integer expiryYear;

        private Card(String number, String cvc, Integer expiryMonth, Integer expiryYear) {
            this.number = number;
            this.cvc = cvc;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
        }

        /**
         * The stub's Stripe checks only number and exp_month from this map, so a bad CVC or expiry
         * year passes, where the Stripe API rejects them.
         */
        public Map<String, Object> toParamMap() {
            Map<String, Object> params = new HashMap<>();
            params.put("number", number);
            params.put("cvc", cvc);
            params.put("exp_month", expiryMonth);
            params.put("exp_year", expiryYear);
            return params;
        }

        public static final class Builder {

            private String number;
            private String cvc;
            private Integer expiryMonth;
            private Integer expiryYear;

            public Builder setNumber(String number) {
                this.number = number;
                return this;
            }

            public Builder setCvc(String cvc) {
                this.cvc = cvc;
                return this;
            }

            public Builder setExpiryMonth(Integer expiryMonth) {
                this.expiryMonth = expiryMonth;
                return this;
            }

            public Builder setExpiryYear(Integer expiryYear) {
                this.expiryYear = expiryYear;
                return this;
            }

            public Card build() {
                return new Card(number, cvc, expiryMonth, expiryYear);
            }
        }
    }
}
