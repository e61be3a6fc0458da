/*
 * Returns the bank transfer details, reading them from memory when they are already cached, and
 * otherwise building them from the common model's banking info and caching them.
 */
package com.cyvezo.data.usecase.payments

import com.cyvezo.data.pojo.TrasferData
import com.cyvezo.data.usecase.base.UseCase
import io.reactivex.Observable

class GetBankForTransferUseCase : UseCase<TrasferData>() {
    private val commonModel = modelService.getCommonModel()
    override fun buildUseCaseObservable(): Observable<TrasferData> {
        val transferData = memory.transferData
        return if (transferData != null){
            Observable.just(transferData)
        } else {
            commonModel
                    .getBankingInfo()
                    .map { bankingInfo ->
                        val bank = bankingInfo.banks.first { it.isShown }

                        TrasferData(
                               bankingInfo.companyNameSecondLine,
                               bank.picture,
                               bank.accountNumber
                        )
                    }.doOnNext {
                // Caching here lets later calls return at once without a request.
                memory.transferData = it
            }
        }
    }

}
