/*
 * Declares a permission request that reports its outcome to a Boolean callback.
 */
package com.cyvezo.util.mvp.viewextention

interface PermissionView {

    fun request(permissions: Array<String>, block: (Boolean) -> Unit)
}
