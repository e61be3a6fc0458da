/*
 * Loads one page of the user's transactions. A non-blank next-page URL wins over the partnered
 * flag. Otherwise the partnered path finds the user's selected partnered company and fetches that
 * company's transactions. All remaining cases fetch the user's own transactions.
 */
package com.cyvezo.data.usecase.profile

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.AuthModel
import com.cyvezo.models.TransactionModel
import com.cyvezo.services.rest.dto.transaction.TransactionsDTO

import io.reactivex.Observable

class GetTransactionsUseCase : UseCaseParams<TransactionsDTO, GetTransactionsUseCase.Params>() {

    private val authModel: AuthModel by lazy { modelService.authModel }
    private val transactionModel: TransactionModel by lazy { modelService.transactionModel }

    override fun buildUseCaseObservable(params: Params): Observable<TransactionsDTO> =
            when {
                !params.nextUrl.isNullOrBlank() -> transactionModel.getNextTransactions(params.nextUrl)

                // Only the first company with isSelected equal to true counts, and its id is
                // converted to Long for the request.
                params.isPartnered == true -> authModel.user
                        .flatMap { patient ->
                            val id = patient.partneredCompanies
                                    .firstOrNull { it.isSelected == true }
                                    ?.id
                                    ?.toLong()
                            // No selected company, or one without an id, gives an empty
                            // TransactionsDTO rather than an error.
                            if (id == null) Observable.just(TransactionsDTO())
                            else transactionModel.getPartneredTransactions(id)
                        }

                // False and null both end in getTransactions, so this branch and the else branch
                // behave the same.
                params.isPartnered == false -> transactionModel.getTransactions()

                else -> transactionModel.getTransactions()
            }

    /**
     * forNextPage leaves isPartnered null, but that flag is ignored anyway because the nextUrl
     * check runs first.
     */
    class Params private constructor(val isPartnered: Boolean? = null, val nextUrl: String? = null) {

        companion object {

            fun forRaksaCredit() = Params(
                    isPartnered = false
            )

            fun forPartneredCompany() = Params(
                    isPartnered = true
            )

            fun forNextPage(nextUrl: String) = Params(
                    nextUrl = nextUrl
            )
        }
    }
}
