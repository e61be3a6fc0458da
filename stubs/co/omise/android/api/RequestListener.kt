// Stand-in for the unserved library co.omise:omise-android (payment SDK): only the members this app calls.
package co.omise.android.api

interface RequestListener<T> {
    fun onRequestSucceed(model: T)
    fun onRequestFailed(throwable: Throwable)
}
