/*
 * Presenter for the card screen; its View adds nothing to BaseView.
 */
package com.cyvezo.ui.screen.payment.card

import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView

class CardPresenter : AbsPresenter<CardPresenter.View>() {

    interface View : BaseView {

    }
}
