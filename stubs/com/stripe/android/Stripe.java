// Stand-in for the Stripe payment SDK, which would call out to the payment service: only the members this app calls.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.stripe.android.model.Card;

/**
 * Card tokenisation. The payment service is not reachable here, so no card is ever tokenised:
 * every request fails, reported on the main thread.
 */
public class Stripe {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, final TokenCallback callback) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Exception("The payment service is not available here"));
            }
        });
    }
}
