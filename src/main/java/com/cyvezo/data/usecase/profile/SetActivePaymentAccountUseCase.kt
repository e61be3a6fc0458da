/*
 * Activates a payment account. The sentinel id -1 activates the personal account through the auth
 * model, and any other id activates that company through the company model.
 */
package com.cyvezo.data.usecase.profile

import com.cyvezo.data.pojo.AccountData
import com.cyvezo.data.usecase.base.CompletableUseCaseParams
import com.cyvezo.models.AuthModel
import com.cyvezo.models.CompanyModel

import io.reactivex.Completable

class SetActivePaymentAccountUseCase : CompletableUseCaseParams<SetActivePaymentAccountUseCase.Params>() {

    /**
     * These are read eagerly, so modelService must already be usable when the use case is
     * constructed.
     */
    private val authModel: AuthModel = modelService.authModel
    private val companyModel: CompanyModel = modelService.companyModel

    override fun buildUseCaseObservable(params: Params): Completable =
            when {

                params.id == Params.RAKSA_CREDIT -> authModel.activatePersonal()

                else -> companyModel.activateCompany(params.id)
            }

    data class Params private constructor(val id: Int) {

        companion object {

            const val RAKSA_CREDIT = -1

            fun forAccountData(accountData: AccountData) = when {

                // Every negative id maps to RAKSA_CREDIT. For example, -5 becomes -1, so it
                // reaches activatePersonal instead of activateCompany(-5).
                accountData.id < 0 -> forRaksaCredit()

                else -> forCorporate(accountData.id)
            }

            fun forCorporate(id: Int) = Params(id = id)

            fun forRaksaCredit() = Params(id = RAKSA_CREDIT)
        }
    }
}
