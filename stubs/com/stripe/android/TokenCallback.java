// Stand-in for the Stripe payment SDK, which would call out to the payment service: only the members this app calls.
package com.stripe.android;

import com.stripe.android.model.Token;

/** The outcome of a token request. */
public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
