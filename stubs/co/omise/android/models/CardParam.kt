// Stand-in for the unserved library co.omise:omise-android (payment SDK): only the members this app calls.
package co.omise.android.models

class CardParam(
    val name: String,
    val number: String,
    val expirationMonth: Int,
    val expirationYear: Int,
    val securityCode: String
)
