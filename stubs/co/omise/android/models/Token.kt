// Stand-in for the unserved library co.omise:omise-android (payment SDK): only the members this app calls.
package co.omise.android.models

import co.omise.android.api.Request
import java.util.Calendar
import java.util.UUID

class Token(val id: String?) {

    /**
     * Tokenises the card as the payment service would: a card whose number fails the Luhn check,
     * whose expiry is past or whose security code is not 3 or 4 digits is refused.
     */
    class CreateTokenRequestBuilder(val card: CardParam) {
        fun build(): Request<Token> = Request("/tokens") {
            val number = card.number.filter { it.isDigit() }
            val luhn = number.reversed().mapIndexed { i, c ->
                val d = (c - '0') * (if (i % 2 == 1) 2 else 1)
                if (d > 9) d - 9 else d
            }.sum()
            val now = Calendar.getInstance()
            val year = if (card.expirationYear < 100) 2000 + card.expirationYear else card.expirationYear
            val expired = year < now.get(Calendar.YEAR) ||
                (year == now.get(Calendar.YEAR) && card.expirationMonth < now.get(Calendar.MONTH) + 1)
            when {
                number.length !in 12..19 || luhn % 10 != 0 -> throw Exception("The card number is invalid.")
                card.expirationMonth !in 1..12 || expired -> throw Exception("The card expiration date is invalid.")
                !card.securityCode.matches(Regex("\\d{3,4}")) -> throw Exception("The card security code is invalid.")
            }
            Token("tokn_" + UUID.randomUUID().toString().filter { it in 'a'..'f' } + "_" + number.takeLast(4))
        }
    }
}
