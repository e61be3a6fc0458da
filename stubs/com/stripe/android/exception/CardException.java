// Stand-in for the Stripe payment SDK, which would call out to the payment service: only the members this app calls.
package com.stripe.android.exception;

/** A card refused by the payment service, with the service's error code. */
public class CardException extends Exception {
    private final String code;

    public CardException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
