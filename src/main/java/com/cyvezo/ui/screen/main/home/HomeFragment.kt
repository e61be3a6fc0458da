/*
 * Runs the home screen: a swipeable banner pager, a paged list of doctors inside one
 * NestedScrollView, pull-to-refresh and shortcut buttons. The presenter drives it through the View
 * callbacks: setBanners and updateDoctors fill the two adapters, and the paginate callbacks show
 * loading, error and end-of-list states on the list footer. Scrolling the page asks the presenter
 * for more doctors, using the current item count as the offset. The same scroll position decides
 * whether the status bar is transparent. Results from the doctor screen are merged back into the
 * list by doctor id.
 */
package com.cyvezo.ui.screen.main.home

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.cyvezo.R
import com.cyvezo.services.rest.dto.BannerDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.doctor.details.DoctorDetailsFragment
import com.cyvezo.ui.screen.main.AbsMainViewFragment
import com.cyvezo.ui.screen.main.doctors.DoctorsAdapter
import com.cyvezo.ui.screen.main.home.medinfo.MedicalInfoActivity
import com.cyvezo.util.ext.divide
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onRefresh
import com.cyvezo.util.ext.paginate
import com.cyvezo.util.paginate.NestedPaginate
import kotlinx.android.synthetic.main.fragment_main_home.*
import kotlinx.android.synthetic.main.fragment_main_home.view.*

class HomeFragment : AbsMainViewFragment<HomePresenter, HomePresenter.View>(), HomePresenter.View {

    // Set in onViewCreated and unbound in onDestroy; while it is null, the presenter's paginate
    // callbacks do nothing.
    private var doctorPaginate: NestedPaginate? = null
    // Lazy, so it is first built when onViewCreated attaches it to the list. A click tells the
    // presenter and opens the doctor screen for a result, which onActivityResult handles.
    private val doctorAdapter: DoctorsAdapter by lazy {
        DoctorsAdapter().apply {
            onItemClick {
                // Null items are ignored, so a click with no bound item does nothing.
                it?.apply {
                    presenter?.onDoctorClicked(it)
                    DoctorActivity.startForResult(this@HomeFragment, it)
                }
            }
        }
    }

    // Banner swipes are only logged when the page change was started by a user drag
    private var shouldLogEvent: Boolean = false
    // Lazy with context!!, so it must first be read while the fragment is attached; the pager
    // adapter below reads it on the first banner click.
    private val bannerNavigation: HomeBannerNavigator by lazy { HomeBannerNavigator(context!!) }
    private val bannerAdapter: HomeHeaderAdapter by lazy {
        HomeHeaderAdapter(context!!).apply {
            // Opens the banner's target, then reports its id, using -1 when the id cannot be read.
            listener = { dto ->
                bannerNavigation.moveTo(dto)
                presenter?.homeBannerClicked(dto?.id ?: -1)
            }
        }
    }

    override fun provideView(): HomeFragment = this

    override fun provideLayout(): Int = R.layout.fragment_main_home

    override fun providePresenter(): HomePresenter = HomePresenter()

    override fun provideTag(): String = tag()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = requireView().rvAvailableDoctors
        val root = requireView().nestedSv
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        val height: Int = displayMetrics.heightPixels
        // The holder is at least one screen tall and the doctors block at least half a screen,
        // e.g. 1920 px gives 1920 and 960.
        clHolder.minHeight = height
        bdlDoctorsHolder.minHeight = height / 2
        // Given to paginate below, so scroll events reach it through the pager helper. A scrollY
        // of 0 means the page is at the very top.
        val listener = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY == 0) transparentStatusBar() else notTransparentStatusBar()
        }
        vpAds.adapter = bannerAdapter
        vpAds.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // The flag is cleared after every selection, so only the first page change after a
                // drag is logged.
                override fun onPageSelected(pos: Int) {
                    if (shouldLogEvent) presenter?.homeBannerSwipe(bannerAdapter.getItem(pos).id)
                    shouldLogEvent = false
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // Only a user drag sets the flag; page changes made in code never pass through
                    // this state.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        shouldLogEvent = true
                    }
                }
            }
        )
        list.apply {
            // The outer NestedScrollView does all the scrolling, so paging is measured on root and
            // not on the list itself.
            isNestedScrollingEnabled = false
            adapter = doctorAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // The offset is the number of doctors already shown, e.g. with 20 loaded the next request
        // starts at 20.
        doctorPaginate = list.paginate(root, listener) { presenter?.loadMoreDoctors(doctorAdapter.itemCount) }
        list.divide()
        srlHolder.onRefresh { presenter?.refresh() }
        tvMedicalInfo.onClick {
            presenter?.medicalInfoClicked()
            context?.let { MedicalInfoActivity.start(it) }
        }

        tvSearchForDoctors.onClick {
            presenter?.homeDoctorSearchClicked()
            (context as? MainView)?.selectDoctorsTab()
        }

        // The drugs shortcut is hidden, yet its click handler is still set.
        tvFindDrugs.gone()
        tvFindDrugs.onClick {
            presenter?.homeDrugClicked()
            (context as? MainView)?.selectDrugsTab()
        }
    }

    override fun onFragmentVisible() {
        // The bar is made transparent when the scroll view cannot be found or sits at the top;
        // otherwise it stays opaque.
        val hardRefresh =
            requireView().nestedSv == null || requireView().nestedSv?.scrollY == 0
        if (hardRefresh) {
            transparentStatusBar(true, true)
        } else {
            notTransparentStatusBar()
        }
    }

    override fun onStatusBarHeightCalculated(heightPx: Int) {
        requireView().searchView.let {
            val params = requireView().searchView.layoutParams as? ViewGroup.MarginLayoutParams
            // The status bar height is added to the existing top margin, e.g. 16 px plus 24 px
            // gives 40 px. This is skipped when the params are not margin params.
            params?.setMargins(
                params.leftMargin,
                params.topMargin + heightPx,
                params.rightMargin,
                params.bottomMargin
            )
            it.layoutParams = params
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pager helper is released here, when the fragment is destroyed, and not when its view
        // is.
        doctorPaginate?.unbind()
    }

    override fun showPaginateError(show: Boolean) {
        // The pull-to-refresh spinner is also turned off when loading fails.
        if (show) srlHolder.isRefreshing = false
        doctorPaginate?.showError(show)
    }

    override fun setPaginateNoMoreData(show: Boolean) {
        doctorPaginate?.setNoMoreItems(show)
    }

    override fun showPaginateLoading(show: Boolean) {
        doctorPaginate?.showLoading(show)
    }

    // The pull-to-refresh spinner stops on every update. A refresh replaces the list, and any
    // other update appends the new page.
    override fun updateDoctors(doctors: List<DoctorDTO>, refresh: Boolean) {
        srlHolder.isRefreshing = false
        if (refresh) doctorAdapter.setList(doctors) else doctorAdapter.addList(doctors)
    }

    override fun setBanners(banners: List<BannerDTO>) {
        bannerAdapter.setItems(banners)
        // The indicator is bound after the items are set, so it sees the new page count.
        indicator.setViewPager(vpAds)
    }

    override fun setDoctorsCount(count: Int) {
        tvOnlineDoctorsCount.text = "$count"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            // Only a result carrying a doctor changes the list: the entry with the same id is
            // swapped for the returned one.
            DoctorDetailsFragment.getResultDoctor(it)?.let {
                doctorAdapter.replace(it) { item -> item.id == it.id }
            }
        }
    }

    override fun onResume() {
        // The display event is logged before the base class handles resume.
        presenter?.logDisplayHome()
        super.onResume()
    }


    companion object {
        fun instance(): HomeFragment {
            return HomeFragment()
        }

        fun tag(): String {
            return "HomeFragment"
        }
    }


}
