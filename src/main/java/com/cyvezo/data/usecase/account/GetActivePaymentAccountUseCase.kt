/*
 * Maps each user emitted by the auth model to the one account payments are taken from: a personal
 * account built from the user's balance, or a corporate account built from the first partnered
 * company flagged selected.
 */
package com.cyvezo.data.usecase.account

import com.cyvezo.R
import com.cyvezo.data.pojo.AccountData
import com.cyvezo.data.usecase.base.UseCase
import io.reactivex.Observable

class GetActivePaymentAccountUseCase : UseCase<AccountData>() {

    private val authModel = modelService.authModel

    override fun buildUseCaseObservable(): Observable<AccountData> {
        return authModel.user.map { user ->
            val selectedCompany = user.partneredCompanies?.firstOrNull {
                it?.isSelected ?: false
            }

            // The user's own selected flag wins over any company flag, and with no selected
            // company (null list, null entries or null flags) it falls back to personal.
            if (user.selected || selectedCompany == null) {
                AccountData.personalAccount(resources, user.balance, true)
            } else {
                AccountData.corporateAccount(
                        selectedCompany.id ?: -1,
                        selectedCompany.displayName ?: "",
                        resources.getString(R.string.bath_s, (selectedCompany.balance ?: 0).toString()),
                        selectedCompany.isSelected ?: false,
                        selectedCompany.balance ?: 0
                )
            }
        }
    }
}
