/*
 * Presenter for the verification screen; its View contract adds nothing to BaseView.
 */
package com.cyvezo.ui.screen.auth.verification

import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView

class VerificationPresenter :
    AbsPresenter<VerificationPresenter.View>() {

    interface View : BaseView
}
