/*
 * Shows a paged transaction list with a balance and two wallet tabs, and leaves all loading to
 * TransactionHistoryPresenter. Scrolling to the end calls loadMore, while a click on either tab or
 * a pull-to-refresh calls refresh. The presenter answers through the View methods below, and
 * isPartnerSelected exposes which tab is checked. Pagination calls go through transactionPaginate,
 * which exists only after onCreate builds it.
 */
package com.cyvezo.ui.screen.main.profile.transactions

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvezo.R
import com.cyvezo.services.rest.dto.transaction.TransactionItemDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.util.ext.divide
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.paginate
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.toCurrencyString
import java.math.BigDecimal
import ru.alexbykov.nopaginate.paginate.NoPaginate

class TransactionHistoryActivity :
    AbsToolbarActivity<TransactionHistoryPresenter, TransactionHistoryPresenter.View>(),
    TransactionHistoryPresenter.View {

    private val transactionAdapter by lazy { TransactionHistoryAdapter() }

    /**
     * Null until onCreate attaches pagination, so the ?. calls silently drop any paging updates
     * that arrive earlier.
     */
    private var transactionPaginate: NoPaginate? = null

    companion object {
        fun start(context: Context) = context.start(navConfig {
            clazz = TransactionHistoryActivity::class.java
        })
    }

    /**
     * The !! throws if the layout has no toolbar view.
     */
    override fun provideToolbar() = findViewById<Toolbar>(R.id.toolbar)!!

    override fun provideLayout() = R.layout.activity_transaction_history

    override fun providePresenter() = TransactionHistoryPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(R.string.transaction_history)
        setDefaultToolbarNavigation()

        // show transactions
        findViewById<RecyclerView>(R.id.rvTransactions).apply {
            layoutManager = LinearLayoutManager(this@TransactionHistoryActivity)
            adapter = transactionAdapter
            divide()
            // Reaching the end of the list asks the presenter for more items, and the call is
            // skipped while there is no presenter.
            transactionPaginate = paginate {
                it.setOnLoadMoreListener { presenter?.loadMore() }
            }
        }

        // mark raksa account as selected
        findViewById<RadioButton>(R.id.rbRaksaAccount).isChecked = true

        // listen to wallet tab selection
        findViewById<RadioButton>(R.id.rbRaksaAccount).onClick {
            // Neither tab click passes which tab was chosen, so the choice shows only as the
            // checked state that isPartnerSelected returns.
            presenter?.refresh()
        }
        findViewById<RadioButton>(R.id.rbPartneredCompany).onClick {
            presenter?.refresh()
        }

        // refresh on swipe to refresh
        findViewById<SwipeRefreshLayout>(R.id.srlTransactions).apply {
            setOnRefreshListener {
                presenter?.refresh()
            }
        }
    }

    override fun setTransactions(transactions: List<TransactionItemDTO>) {
        // New data ends any pull-to-refresh spinner, and the list replaces the adapter's contents
        // instead of being appended here.
        findViewById<SwipeRefreshLayout>(R.id.srlTransactions).isRefreshing = false
        transactionAdapter.list = transactions
    }

    override fun hasPartneredCompany(has: Boolean) {
        // GONE removes the partner tab from the layout when there is no partnered company.
        findViewById<RadioButton>(R.id.rbPartneredCompany).visibility =
            if (has) View.VISIBLE else View.GONE
    }

    override fun setBalance(balance: BigDecimal) {
        findViewById<TextView>(R.id.tvBalance).text = balance.toCurrencyString()
    }

    override fun isPartnerSelected() = findViewById<RadioButton>(
        R.id.rbPartneredCompany
    ).isChecked

    /**
     * A false value leaves the swipe spinner as it is and only hides the pagination error.
     */
    override fun showPaginateError(show: Boolean) {
        // The pull-to-refresh spinner is also turned off when loading fails.
        if (show) findViewById<SwipeRefreshLayout>(R.id.srlTransactions).isRefreshing = false
        transactionPaginate?.showError(show)
    }

    override fun setPaginateNoMoreData(show: Boolean) {
        // True marks the list as complete in the paginator.
        transactionPaginate?.setNoMoreItems(show)
    }

    override fun showPaginateLoading(show: Boolean) {
        transactionPaginate?.showLoading(show)
    }

    override fun provideView() = this
}
