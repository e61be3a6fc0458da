/*
 * Displays a paged, pull-to-refresh list of consultations and acts as the view for
 * ConsultationsPresenter, which does all the loading. onCreate connects the RecyclerView, adapter
 * and NoPaginate pager. Reaching the end of the list asks the presenter for more, and a swipe asks
 * it to refresh. The presenter then pushes back results and paging state, which update the list,
 * the swipe spinner and the pager's loading, error and end-of-data indicators. Tapping a row opens
 * that consultation's summary screen.
 */
package com.cyvezo.ui.screen.main.profile.consultations

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvezo.R
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.main.profile.consultations.summary.ConsultationSummaryActivity
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.paginate
import com.cyvezo.util.ext.start
import kotlinx.android.synthetic.main.activity_consultations.*
import ru.alexbykov.nopaginate.paginate.NoPaginate

class ConsultationsActivity : AbsToolbarActivity<ConsultationsPresenter,
        ConsultationsPresenter.View>(), ConsultationsPresenter.View {

    companion object {

        fun start(context: Context) {
            context.start(navConfig {
                clazz = ConsultationsActivity::class.java
            })
        }
    }

    /**
     * Assigned only inside onCreate, so the paging callbacks that use it must not arrive before
     * onCreate has run.
     */
    private lateinit var consultationPager: NoPaginate

    private val consultationAdapter by lazy {
        ConsultationsAdapter().apply {
            // Rows whose item or id is null do nothing when tapped.
            onItemClick {
                it?.id?.let { id ->
                    ConsultationSummaryActivity.start(this@ConsultationsActivity, id)
                }
            }
        }
    }

    override fun provideToolbar(): Toolbar = findViewById(R.id.toolbar)

    override fun provideLayout(): Int? = R.layout.activity_consultations

    override fun providePresenter() = ConsultationsPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.consultation_history)
        setDefaultToolbarNavigation()
        rvConsultations.run {
            layoutManager = LinearLayoutManager(this@ConsultationsActivity)
            adapter = consultationAdapter
            consultationPager = paginate {
                it.setOnLoadMoreListener {
                    // With no presenter attached, the request is dropped.
                    presenter?.loadMore()
                }
            }
        }
        srlConsultations.setOnRefreshListener {
            presenter?.refresh()
        }
    }

    override fun setConsultations(items: List<ConsultationResponseDTO>) {
        // Any delivered list ends a pending swipe refresh, whether it came from refresh or
        // load-more.
        srlConsultations.isRefreshing = false
        consultationAdapter.setList(items)
    }

    override fun showPaginateError(show: Boolean) {
        // The pull-to-refresh spinner is also turned off when loading fails.
        if (show) srlConsultations.isRefreshing = false
        consultationPager.showError(show)
    }

    override fun setPaginateNoMoreData(show: Boolean) {
        consultationPager.setNoMoreItems(show)
    }

    override fun showPaginateLoading(show: Boolean) {
        consultationPager.showLoading(show)
    }

    override fun provideView(): ConsultationsActivity = this

}
