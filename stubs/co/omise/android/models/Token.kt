// Stand-in for the unserved library co.omise:omise-android (payment SDK): only the members this app calls.
package co.omise.android.models

import co.omise.android.api.Request
import java.util.UUID

class Token(val id: String?) {

    /**
     * Tokenises the card as the payment service would: a card whose number fails the Luhn check,
     * whose expiry is past or whose security code is not 3 or 4 digits is refused. The checks are
     * the Stripe stand-in's, as both services make the same ones.
     */
    class CreateTokenRequestBuilder(val card: CardParam) {
        fun build(): Request<Token> = Request("/tokens") {
            val checked = com.stripe.android.model.Card(card.number, card.expirationMonth, card.expirationYear, card.securityCode)
            when {
                !checked.validateNumber() -> throw Exception("The card number is invalid.")
                !checked.validateExpYear() -> throw Exception("The card expiration date is invalid.")
                !checked.validateCVC() -> throw Exception("The card security code is invalid.")
            }
            Token("tokn_" + UUID.randomUUID().toString().filter { it in 'a'..'f' } + "_" + checked.last4)
        }
    }
}
