// Stands in for a coroutine permission-request library (unserved; renamed into this package): only the members this app calls.
package com.velnovik.requester

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A headless fragment, added to the asking fragment's child fragment manager, that asks for
 * permissions and resumes the caller when the answer arrives.
 */
class PermissionManager : Fragment() {

    private val pending = mutableMapOf<Int, CompletableDeferred<PermissionResult>>()

    @Suppress("DEPRECATION")
    private suspend fun ask(requestId: Int, permissions: Array<out String>): PermissionResult {
        if (permissions.any { shouldShowRequestPermissionRationale(it) }) {
            return PermissionResult.ShowRational(requestId)
        }
        val answer = CompletableDeferred<PermissionResult>()
        pending.put(requestId, answer)?.cancel()
        requestPermissions(arrayOf(*permissions), requestId)
        return answer.await()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val answer = pending.remove(requestCode) ?: return
        val denied = permissions.filterIndexed { index, _ ->
            grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED
        }
        val result = when {
            // An empty answer means the request was interrupted: nothing was granted.
            permissions.isNotEmpty() && denied.isEmpty() -> PermissionResult.PermissionGranted(requestCode)
            denied.all { shouldShowRequestPermissionRationale(it) } ->
                PermissionResult.PermissionDenied(requestCode, denied)
            else -> PermissionResult.PermissionDeniedPermanently(
                requestCode, denied.filterNot { shouldShowRequestPermissionRationale(it) }
            )
        }
        answer.complete(result)
    }

    companion object {

        private const val TAG = "com.velnovik.requester.PermissionManager"

        /**
         * Returns PermissionGranted at once if every permission is already granted; otherwise asks
         * the user and suspends until the answer arrives.
         */
        @JvmStatic
        suspend fun requestPermissions(fragment: Fragment, requestId: Int, vararg permissions: String): PermissionResult =
            withContext(Dispatchers.Main) {
                val context = fragment.requireContext()
                if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
                    return@withContext PermissionResult.PermissionGranted(requestId)
                }
                val fragmentManager = fragment.childFragmentManager
                val manager = fragmentManager.findFragmentByTag(TAG) as? PermissionManager
                    ?: PermissionManager().also {
                        fragmentManager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
                    }
                manager.ask(requestId, permissions)
            }
    }
}
