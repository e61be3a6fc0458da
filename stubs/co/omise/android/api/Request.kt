// Stand-in for the unserved library co.omise:omise-android (payment SDK): only the members this app calls.
package co.omise.android.api

/** A request whose answer of type T is made by [answer]; built by the request builders. */
class Request<T>(val path: String, internal val answer: () -> T)
