// Stand-in for the unserved library co.omise:omise-android (payment SDK): only the members this app calls.
package co.omise.android.models

import co.omise.android.api.Request

class Token(val id: String?) {

    class CreateTokenRequestBuilder(val card: CardParam) {
        fun build(): Request<Token> = Request("/tokens")
    }
}
