/*
 * Shows the current payment account's name and info, with an icon marking whether accountValidator
 * accepts it, and lets the user pick another account from a dialog. The view creates its own
 * presenter, which loads the active account and passes it back through setActiveAccount. A pick in
 * the dialog is also stored in the presenter's accountData, so both paths end in refreshState.
 */
package com.cyvezo.ui.view.payment

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyvezo.R
import com.cyvezo.base.App
import com.cyvezo.data.pojo.AccountData
import com.cyvezo.ui.screen.personal.accounts.AccountsDialog
import com.cyvezo.ui.view.base.AbsViewLayout
import com.cyvezo.util.ext.onClick

class PaymentMethodView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AbsViewLayout<PaymentMethodPresenter, PaymentMethodPresenter.View>(context, attrs, defStyle), PaymentMethodPresenter.View {

    private val validDrawable by lazy { ContextCompat.getDrawable(context, R.drawable.ic_selected) }
    private val invalidDrawable by lazy { ContextCompat.getDrawable(context, R.drawable.ic_unselected_19dp) }

    /**
     * Exposes the platform's edit-mode flag through the presenter interface so the presenter can
     * skip loading in layout previews.
     */
    override fun isInEditMode() = super.isInEditMode()

    override fun providePresenter(): PaymentMethodPresenter = PaymentMethodPresenter()

    override fun provideView(): PaymentMethodView = this

    override fun provideLayout() = R.layout.view_payment_method

    /**
     * Accepts every account by default; changing it does not update the icon until refreshState is
     * called.
     */
    var accountValidator: (AccountData) -> Boolean = { true }

    init {
        val btnChange: ImageView = findViewById(R.id.ivChangeMethod)
        btnChange.onClick {
            App.getInstance().provideAnalyticsManager().paymentChange()
            showAccountDialog()
        }
    }

    override fun setActiveAccount(accountData: AccountData) {
        findViewById<TextView>(R.id.tvPaymentMethodTitle).text = accountData.name
        findViewById<TextView>(R.id.tvBalance).text = accountData.info
        refreshState()
    }

    fun refreshState() {
        // Reads the account from the presenter rather than taking a parameter, so nothing changes
        // until an account has been stored.
        presenter?.accountData?.get()?.let {
            val dr: Drawable? = when {
                accountValidator(it) -> validDrawable

                else -> invalidDrawable
            }
            findViewById<TextView>(R.id.tvPaymentMethodTitle).setCompoundDrawablesRelativeWithIntrinsicBounds(dr, null, null, null)
        }
    }

    fun showAccountDialog() {
        AccountsDialog.show(context, accountValidator) {
            // The presenter keeps the picked account and hands it to setActiveAccount, so
            // refreshState checks the new account.
            presenter?.accountData?.set(it)
        }
    }
}
