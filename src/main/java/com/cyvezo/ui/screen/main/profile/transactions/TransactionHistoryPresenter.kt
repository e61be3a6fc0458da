/*
 * Presenter for a transaction history screen that loads a paged list of transactions and a current
 * balance, and separately checks whether the user's profile has a selected partnered company.
 * onCreate loads the list and the company flag only when their containers are empty. refresh loads
 * the first page for the source the view reports as selected, and loadMore follows the next-page
 * URL from the last response. Results go into containers whose callbacks push them to the view. A
 * generation counter ties each page request to the list it was started for.
 */
package com.cyvezo.ui.screen.main.profile.transactions

import com.cyvezo.data.usecase.profile.GetMyProfileUseCase
import com.cyvezo.data.usecase.profile.GetTransactionsUseCase
import com.cyvezo.services.rest.dto.PartneredCompanyDTO
import com.cyvezo.services.rest.dto.transaction.TransactionItemDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.cyvezo.util.mvp.ListContainer
import com.cyvezo.util.rx.Subscribe
import java.math.BigDecimal
import ru.alexbykov.nopaginate.callback.PaginateView

class TransactionHistoryPresenter : AbsPresenter<TransactionHistoryPresenter.View>() {

    interface View : BaseView, PaginateView {
        fun hasPartneredCompany(has: Boolean)
        fun setBalance(balance: BigDecimal)
        fun setTransactions(transactions: List<TransactionItemDTO>)
        fun isPartnerSelected(): Boolean
    }

    private val getTransactionsUseCase = GetTransactionsUseCase()
    private val getMyProfileUseCase = GetMyProfileUseCase()

    /**
     * Starts at null, and the view is told only whether a company is present, not which one.
     */
    private val company = Container<PartneredCompanyDTO?>(this, null) {
        view?.hasPartneredCompany(it != null)
    }
    private val transactions = ListContainer<TransactionItemDTO>(this) {
        view?.setTransactions(it)
    }
    private val balance = Container(this, BigDecimal.ZERO) {
        view?.setBalance(it)
    }

    private var nextUrl: String? = null
    /**
     * Every refresh increments this, so page results that belong to an older list can be
     * recognised and dropped.
     */
    private var listGeneration = 0

    override fun onCreate(view: View) {
        super.onCreate(view)

        company.runIfEmpty { checkPartneredCompany() }
        transactions.runIfEmpty { refresh() }
    }

    fun refresh() {
        listGeneration++
        val isPartner = view?.isPartnerSelected() == true
        val params =
            if(isPartner) GetTransactionsUseCase.Params.forPartneredCompany()
            else GetTransactionsUseCase.Params.forRaksaCredit()

        val obs = getTransactionsUseCase
            .execute(params)
            .doOnSubscribe { transactions.clear(); view?.showPaginateLoading(true) }
            .doFinally { view?.showPaginateLoading(false) }
            .subscribeWith(
                Subscribe.observer(
                    this,
                    view!!,
                    { response ->
                        transactions.set(response.items.orEmpty())
                        // A missing balance is shown as zero.
                        balance.set(response.currentBalance ?: BigDecimal.ZERO)
                        nextUrl = response.next
                        // A null or blank next URL marks the last page, and it also makes loadMore
                        // return early.
                        view?.setPaginateNoMoreData(nextUrl.isNullOrBlank())
                    },
                    {
                        view?.showPaginateLoading(false)
                        view?.showPaginateError(true)
                    }
                )
            )
        addOnBind(obs)
    }

    fun loadMore() {
        if(nextUrl.isNullOrBlank()) return
        val params = GetTransactionsUseCase.Params.forNextPage(nextUrl!!)
        // Captured so a later refresh can be detected. For example, a page requested at generation
        // 3 that arrives after refresh has moved the counter to 4 is discarded rather than
        // appended to the new list.
        val generation = listGeneration

        val obs = getTransactionsUseCase
            .execute(params)
            .doOnSubscribe { view?.showPaginateLoading(true) }
            .doFinally { view?.showPaginateLoading(false) }
            .subscribeWith(
                Subscribe.observer(
                    this,
                    view!!,
                    { response ->
                        if(generation == listGeneration) {
                            // Appends to the existing items, whereas refresh replaces them.
                            transactions.add(response.items.orEmpty())
                            nextUrl = response.next
                            view?.setPaginateNoMoreData(nextUrl.isNullOrBlank())
                        }
                    },
                    {
                        view?.showPaginateLoading(false)
                        view?.showPaginateError(true)
                    }
                )
            )
        addOnBind(obs)
    }

    private fun checkPartneredCompany() {
        val params = GetMyProfileUseCase.Params.ignoreAccountData()
        val obs = getMyProfileUseCase
            .execute(params)
            .subscribeWith(
                Subscribe.observer(this, view, { profile ->
                    // Keep the first partnered company the user has selected, if any
                    company.set(
                        profile.patientDTO.partneredCompanies.firstOrNull { it.isSelected == true }
                    )
                })
            )
        addOnBind(obs)
    }

}
