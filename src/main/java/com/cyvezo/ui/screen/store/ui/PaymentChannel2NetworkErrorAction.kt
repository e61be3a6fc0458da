/*
 * Callback that shows the fragment's network error dialog. It passes along the connection handler
 * supplied by whoever reports the error.
 */
package com.cyvezo.ui.screen.store.ui

import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog

internal class PaymentChannel2NetworkErrorAction(private val fragment: CheckOutFragment) : (NetworkConnectionDialog.NetworkConnectionHandler) -> Unit {
    override fun invoke(handler: NetworkConnectionDialog.NetworkConnectionHandler) {
        fragment.displayNetworkErrorDialog(handler)
    }
}
