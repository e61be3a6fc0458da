// Stand-in for the Stripe payment SDK, which would call out to the payment service: only the members this app calls.
package com.stripe.android.model;

import java.util.Locale;
import java.util.UUID;

/**
 * A card token. Its id ends with the card's brand and last four digits, so that the backend
 * replacement, which can't ask the payment service, can name the card it charges or saves.
 */
public final class Token {
    private final String id;

    private Token(String id) {
        this.id = id;
    }

    public static Token forCard(Card card) {
        String random = UUID.randomUUID().toString().replaceAll("[^a-f]", "");
        return new Token("tok_" + random + "_" + card.getBrand().toLowerCase(Locale.ROOT).replace(' ', '_') + "_" + card.getLast4());
    }

    public String getId() {
        return id;
    }
}
