/*
 * Hosts the bank-transfer flow in a toolbar screen with no presenter. Its fragment container runs
 * a two-step node chain, entering an amount and then uploading a receipt, and the toolbar gets
 * default navigation and the bank transfer title.
 */
package com.cyvezo.ui.screen.payment.transfer

import android.content.Context
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.cyvezo.R
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.payment.transfer.amount.AmountFragment
import com.cyvezo.ui.screen.payment.transfer.receipt.UploadReceiptFragment
import com.cyvezo.util.ext.FragmentNavNode
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.node
import com.cyvezo.util.ext.start
import com.cyvezo.util.mvp.BaseView

class TransferActivity : AbsToolbarActivity<Nothing, BaseView>() {

    companion object {

        private fun start(context: Context) {
            context.start(navConfig { clazz = TransferActivity::class.java })
        }
    }

    override fun provideLayout(): Int? = R.layout.activity_transfer

    override fun provideToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun provideContainerId(): Int = R.id.fragmentContainer

    /**
     * The Nothing? return type leaves null as the only possible value, so no presenter or view is
     * attached to this activity.
     */
    override fun providePresenter(): Nothing? = null

    override fun provideView(): Nothing? = null

    /**
     * Each instance is a factory lambda rather than a built fragment, and UploadReceiptFragment is
     * reached as the nextNode of the AmountFragment node.
     */
    override fun provideFragmentNode(): FragmentNavNode? = node {
        instance = { AmountFragment.instance() }
        replace = true
        addToBackStack = true
        nextNode = node {
            instance = { UploadReceiptFragment.instance() }
            replace = true
            addToBackStack = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultToolbarNavigation()
        setToolbarTitle(R.string.bank_transfer)
    }
}
