/*
 * Hosts the medical information screen, a pull-to-refresh list of articles that loads page by page
 * from MedicalInfoPresenter through the View callbacks below. Scrolling to the end of the list
 * calls loadNext, and pulling down calls refresh. The presenter answers with setArticles and the
 * pagination flags. Tapping a row opens ArticleActivity.
 */
package com.cyvezo.ui.screen.main.home.medinfo

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvezo.R
import com.cyvezo.services.rest.dto.ArticleDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.main.home.medinfo.article.ArticleActivity
import com.cyvezo.util.ext.divide
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.paginate
import com.cyvezo.util.ext.start
import kotlinx.android.synthetic.main.activity_medical_info.*
import ru.alexbykov.nopaginate.paginate.NoPaginate

class MedicalInfoActivity : AbsToolbarActivity<MedicalInfoPresenter, MedicalInfoPresenter.View>(), MedicalInfoPresenter.View {

    override fun provideToolbar() = toolbar

    override fun provideLayout() = R.layout.activity_medical_info

    override fun providePresenter() = MedicalInfoPresenter()

    override fun provideView() = this

    /**
     * Assigned in onCreate; a pagination callback that arrives before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var medInfoPager: NoPaginate

    private val medInfoAdapter by lazy {
        MedicalInfoAdapter().apply {
            // A null click argument is ignored; otherwise the tapped article opens in
            // ArticleActivity.
            onItemClick { ArticleActivity.start(context, it ?: return@onItemClick) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(R.string.medical_information)
        setDefaultToolbarNavigation()

        rvMedicalInfo.layoutManager = LinearLayoutManager(this)
        rvMedicalInfo.adapter = medInfoAdapter
        rvMedicalInfo.divide(drawable = R.drawable.v2_recycler_medinfo_divider)

        // Built only after the layout manager and adapter are set; reaching the end of the list
        // asks the presenter for the next page.
        medInfoPager = rvMedicalInfo.paginate {
            it.setOnLoadMoreListener { presenter?.loadNext() }
        }

        srlMedicalInfo.setOnRefreshListener { presenter?.refresh() }
    }

    override fun setArticles(articles: List<ArticleDTO>) {
        // A successful load also ends any pull-to-refresh in progress.
        srlMedicalInfo.isRefreshing = false

        medInfoAdapter.setList(articles)
    }

    override fun showPaginateError(show: Boolean) {
        // The pull-to-refresh spinner is also turned off when loading fails.
        if (show) srlMedicalInfo.isRefreshing = false
        medInfoPager.showError(show)
    }

    /**
     * The presenter passes true when the last page it received carried no next link.
     */
    override fun setPaginateNoMoreData(show: Boolean) = medInfoPager.setNoMoreItems(show)

    override fun showPaginateLoading(show: Boolean) = medInfoPager.showLoading(show)

    companion object {
        fun start(context: Context) = context.start(navConfig { clazz = MedicalInfoActivity::class.java })
    }
}
