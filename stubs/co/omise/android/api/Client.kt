// Stand-in for the unserved library co.omise:omise-android (payment SDK): only the members this app calls.
// No payment service is reachable here: each request is answered by the request itself.
package co.omise.android.api

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

class Client(val publicKey: String) {

    /** Runs the request off the main thread and reports the outcome on the main thread. */
    fun <T> send(request: Request<T>, listener: RequestListener<T>) {
        executor.execute {
            val outcome = runCatching(request.answer)
            mainHandler.post {
                outcome.fold({ listener.onRequestSucceed(it) }, { listener.onRequestFailed(it) })
            }
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
