/*
 * Logs out through the auth model, then, whether logout completes or errors, records the logout in
 * analytics and clears ValueStorage.
 */
package com.cyvezo.data.usecase.auth

import com.cyvezo.data.usecase.base.CompletableUseCase
import com.cyvezo.util.ext.ValueStorage
import io.reactivex.Completable

class LogoutUseCase : CompletableUseCase() {

    private val authModel = modelService.authModel

    override fun buildUseCaseObservable(): Completable {
        return authModel.logout()
            .doAfterTerminate {
                analytics.profileLogout()
                ValueStorage.clear()
            }
    }
}
