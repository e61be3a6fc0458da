// Stand-in for the unserved library co.omise:omise-android (payment SDK): only the members this app calls.
// No payment service is reachable here, so no request ever yields a token: every send fails.
package co.omise.android.api

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.concurrent.Executors

class Client(val publicKey: String) {

    /** Runs the request off the main thread and reports the outcome on the main thread. */
    fun <T> send(request: Request<T>, listener: RequestListener<T>) {
        executor.execute {
            val error = IOException("The Omise payment service is not available here (${request.path})")
            mainHandler.post { listener.onRequestFailed(error) }
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
