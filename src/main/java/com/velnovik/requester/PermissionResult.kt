// Part of the stand-in for the coroutine permission-request library (see PermissionManager.kt).
package com.velnovik.requester

sealed class PermissionResult(val requestCode: Int) {

    /** Every permission is granted. */
    class PermissionGranted(requestCode: Int) : PermissionResult(requestCode)

    /** The user denied some permissions; asking again will show the dialog again. */
    class PermissionDenied(requestCode: Int, val deniedPermissions: List<String>) : PermissionResult(requestCode)

    /** The app should explain why it needs the permissions before asking; nothing was asked. */
    class ShowRational(requestCode: Int) : PermissionResult(requestCode)

    /** Some permissions were denied with "don't ask again"; only the system settings can grant them. */
    class PermissionDeniedPermanently(requestCode: Int, val permanentlyDeniedPermissions: List<String>) :
        PermissionResult(requestCode)
}
