/*
 * Backs the profile screen. refresh loads the profile, keeps it in profile, tags crash reports and
 * analytics with the patient, and hands it to the view. selectAccount logs which account kind was
 * tapped, then sets that account as the active payment account while the view shows progress. The
 * log methods each send one analytics event.
 */
package com.cyvezo.ui.screen.main.profile

import com.cyvezo.data.pojo.AccountData
import com.cyvezo.data.pojo.Profile
import com.cyvezo.data.usecase.cart.GetCartUseCase
import com.cyvezo.data.usecase.profile.GetMyProfileUseCase
import com.cyvezo.data.usecase.profile.SetActivePaymentAccountUseCase
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BasePresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.rx.Subscribe

class ProfilePresenter : AbsPresenter<ProfilePresenter.View>() {

  /**
   * Null until the first successful refresh, and replaced on each later one.
   */
  var profile: Profile? = null

  override fun onCreate(view: View) {
    super.onCreate(view)
  }

  override fun bindView(view: View) {
    super.bindView(view)
  }

  private val getMyProfileUseCase = GetMyProfileUseCase()
  private val setActivePaymentAccountUseCase = SetActivePaymentAccountUseCase()
  private val getCartUseCase = GetCartUseCase()

  fun refresh() {

    // If no view is bound, refresh returns before the request is made, so nothing is loaded.
    getMyProfileUseCase.execute(GetMyProfileUseCase.Params.forWithPlaceholders())
        .subscribeWith(Subscribe.observer(this as BasePresenter<*>, view ?: return) { profile ->
          this.profile = profile
          crashLogger.setUserId(profile.patientDTO.id.toString())
          analytics.setUser(profile.patientDTO)
          view?.onProfileLoaded(profile)
        })
        .add()
  }

  fun selectAccount(accountData: AccountData) {
    // Type 0 is logged as a personal account, and every other type as corporate.
    if (accountData.type == 0) {
      analytics.profilePersonalTapped()
    } else {
      analytics.profileCorporateTapped()
    }
    val params = SetActivePaymentAccountUseCase.Params.forAccountData(accountData)
    val completable = setActivePaymentAccountUseCase.execute(params)
      .doOnSubscribe { onBind { view?.showProgress() } }
      .doFinally { onBind { view?.hideProgress() } }
    // Throws if no view is bound when selectAccount is called.
    completable.subscribeWith(Subscribe.completable(this, view!!)).add()
  }

  /**
   * This and the methods below only record analytics events and change no state.
   */
  fun logConsultationHistory() {
    analytics.profileConsultationHistory()
  }

  fun logEMR() {
    analytics.profileEmrView()
  }

  fun logShoppingCart() {
    analytics.profileShoppingCart()
  }

  fun logToPay() {
    analytics.profileToPay()
  }

  fun logToShip() {
    analytics.profileToShip()
  }

  fun logToReceive() {
    analytics.profileToReceive()
  }

  fun logTopUp() {
    analytics.profileTopUp()
  }

  fun logAdd() {
    analytics.profileCorporateAdd()
  }

  fun logOrderStatus() {
    analytics.profileOrderStatus()
  }

  fun logTransactionHistory() {
    analytics.profileTransactionHistory()
  }

  fun logFavDoctors() {
    analytics.profileFavouriteDoctors()
  }

  fun logContactSupport() {
    analytics.profileContactSupport()
  }

  fun logSettings() {
    analytics.profileSettings()
  }

  fun logPersonalHealth() {
    analytics.profilePersonalHealth()
  }

  /**
   * The screen implements this to receive the loaded profile and the cart size.
   */
  interface View : BaseView {
    fun onProfileLoaded(profile: Profile)
    fun onCartLoaded(size: Int)
  }
}
