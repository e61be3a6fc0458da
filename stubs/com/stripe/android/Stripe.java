// Stand-in for the Stripe payment SDK, which would call out to the payment service: only the members this app calls.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.stripe.android.exception.CardException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * Card tokenisation, done here instead of by the payment service: a card that passes the number,
 * expiry and CVC checks gets a token, any other is refused with the service's error code. The
 * outcome is reported on the main thread.
 */
public class Stripe {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(final Card card, final TokenCallback callback) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!card.validateNumber()) {
                    callback.onError(new CardException("Your card number is incorrect.", "incorrect_number"));
                } else if (!card.validateExpMonth()) {
                    callback.onError(new CardException("Your card's expiration month is invalid.", "invalid_expiry_month"));
                } else if (!card.validateExpYear()) {
                    callback.onError(new CardException("Your card's expiration year is invalid.", "invalid_expiry_year"));
                } else if (!card.validateCVC()) {
                    callback.onError(new CardException("Your card's security code is invalid.", "invalid_cvc"));
                } else {
                    callback.onSuccess(Token.forCard(card));
                }
            }
        });
    }
}
