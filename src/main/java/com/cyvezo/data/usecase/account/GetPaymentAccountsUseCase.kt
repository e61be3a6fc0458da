/*
 * Maps each user emitted by the auth model to the list of payment accounts built by
 * getAccountData, with placeholder entries included or left out as Params says.
 */
package com.cyvezo.data.usecase.account

import com.cyvezo.data.pojo.AccountData
import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.util.ext.getAccountData
import io.reactivex.Observable

class GetPaymentAccountsUseCase : UseCaseParams<List<AccountData>, GetPaymentAccountsUseCase.Params>() {

    private val authModel = modelService.authModel

    override fun buildUseCaseObservable(params: Params): Observable<List<AccountData>> {
        return authModel.user.map { user ->
            user.getAccountData(resources, params.addPlaceHolders)
        }
    }

    /**
     * The placeholder flag is the only setting, and the two factories name its true and false
     * values.
     */
    data class Params(val addPlaceHolders: Boolean) {
        companion object {
            fun forWithPlaceholders() = Params(true)
            fun forWithoutPlaceholders() = Params(false)
        }
    }
}
