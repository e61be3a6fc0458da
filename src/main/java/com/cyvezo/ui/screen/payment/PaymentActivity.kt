/*
 * Hosts the top-up screen, where two radio buttons switch the fragment container between a card
 * flow and a bank-transfer flow. Checking a button changes its label's typeface and passes the
 * matching navigation node to setFragment. The starting choice depends on the current language.
 * Method changes and the screen view are reported to the analytics manager, using 0 for card and 1
 * for transfer.
 */
package com.cyvezo.ui.screen.payment

import android.content.Context
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.RadioButton

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.cyvezo.R
import com.cyvezo.base.App
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.payment.card.topup.CardTopUpFragment
import com.cyvezo.ui.screen.payment.transfer.amount.AmountFragment
import com.cyvezo.ui.screen.payment.transfer.receipt.UploadReceiptFragment
import com.cyvezo.util.ext.font
import com.cyvezo.util.ext.node
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.thailandLocale
import com.cyvezo.util.mvp.BaseView

class PaymentActivity : AbsToolbarActivity<Nothing, BaseView>(),
    CompoundButton.OnCheckedChangeListener {

    companion object {

        fun start(context: Context) {
            context.start(
                navConfig {
                    clazz = PaymentActivity::class.java
                })
        }
    }

    /**
     * The card flow is a single fragment, set to replace the container and clear the back stack
     * when it is selected.
     */
    private val nodeCard = node {
        instance = { CardTopUpFragment.instance() }
        replace = true
        clearBackStack = true
    }

    /**
     * The transfer flow starts with the amount step and chains the receipt upload as its nextNode.
     * Unlike the first step, that nextNode does not set clearBackStack.
     */
    private val nodeTransfer = node {
        instance = { AmountFragment.instance() }
        replace = true
        clearBackStack = true
        nextNode = node {
            instance = { UploadReceiptFragment.instance() }
            replace = true
        }
    }

    override fun provideLayout(): Int? {
        return R.layout.activity_payment
    }

    override fun provideToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    override fun provideContainerId(): Int {
        return R.id.flFragment
    }

    /**
     * There is no presenter or view, so the screen's behaviour is wired directly in onCreate.
     */
    override fun providePresenter(): Nothing? {
        return null
    }

    override fun provideView(): Nothing? {
        return null
    }

    override fun onCreate(impl: Bundle?) {
        super.onCreate(impl)
        setDefaultToolbarNavigation()
        // Thai users start on bank transfer, everyone else on card
        val isLanguageThai =
            getCurrentLanguage().language == thailandLocale().language
        findViewById<RadioButton>(R.id.rbCreditCard).apply {
            // This listener must be set before the performClick below, because that click checks
            // the button and fires the listener, which loads the first fragment.
            setOnCheckedChangeListener { buttonView, isChecked ->
                buttonView?.typeface = font(if (isChecked) R.font.medium else R.font.regular)
                if (isChecked) {
                    setFragment(nodeCard)
                }
            }
            // For example, a Thai locale skips this click and clicks bank transfer instead, so
            // only one flow is loaded at startup.
            if (!isLanguageThai) {
                performClick()
            }
        }
        findViewById<RadioButton>(R.id.rbBankTransfer).apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                buttonView?.typeface = font(if (isChecked) R.font.medium else R.font.regular)
                if (isChecked) {
                    setFragment(nodeTransfer)
                }
            }
            if (isLanguageThai) {
                performClick()
            }
        }
        val rbCreditCard = findViewById<RadioButton>(R.id.rbCreditCard)
        // These handlers are registered after the startup performClick calls, so the initial
        // selection happens before they exist.
        rbCreditCard.onClick {
            App.getInstance().provideAnalyticsManager().topupChangeMethod(0)
        }
        val rbBankTransfer = findViewById<RadioButton>(R.id.rbBankTransfer)
        rbBankTransfer.onClick {
            App.getInstance().provideAnalyticsManager().topupChangeMethod(1)
        }
        // Reports which method was preselected: a Thai locale gives 1 (transfer), and any other
        // gives 0 (card).
        App.getInstance().provideAnalyticsManager().topupView(
            when (isLanguageThai) {
                true -> 1
                false -> 0
            }
        )
    }

    /**
     * Does the same typeface swap as the lambdas in onCreate, loading the font through
     * ResourcesCompat.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        buttonView?.typeface = ResourcesCompat.getFont(this, if (isChecked) R.font.medium else R.font.regular)
    }
}
