/*
 * Shows the user's favorite doctors in a paged, pull-to-refresh list and keeps that list in step
 * with the doctor screen. The activity acts as the presenter's view. It forwards scroll-end and
 * refresh gestures to the presenter, and the presenter answers through setDoctors and the
 * paginate-state methods. Tapping a row logs the view and opens the doctor screen for a result. If
 * that screen reports the doctor is no longer a favorite, the matching row is dropped here by id
 * without reloading.
 */
package com.cyvezo.ui.screen.main.profile.favoritedoc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvezo.R
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.main.doctors.DoctorsAdapter
import com.cyvezo.util.ext.divide
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.onRefresh
import com.cyvezo.util.ext.paginate
import com.cyvezo.util.ext.start

import kotlinx.android.synthetic.main.activity_favorite_doctors.*

import ru.alexbykov.nopaginate.paginate.NoPaginate

class FavoriteDoctorsActivity :
    AbsToolbarActivity<FavoriteDoctorsPresenter, FavoriteDoctorsPresenter.View>(),
    FavoriteDoctorsPresenter.View {

    /**
     * Stays null until onCreate builds the pagination, so the view callbacks use safe calls and do
     * nothing before then.
     */
    private var doctorsPaginate: NoPaginate? = null

    private val doctorsAdapter by lazy {
        DoctorsAdapter().apply {
            onItemClick {
                // The view is logged before navigation starts, and a null item skips both the
                // logging and the navigation.
                presenter?.logFavDocView(it ?: return@onItemClick)
                DoctorActivity.startForResult(this@FavoriteDoctorsActivity, it ?: return@onItemClick)
            }
        }
    }

    override fun provideView() =
        this

    override fun provideLayout() =
        R.layout.activity_favorite_doctors

    override fun providePresenter() =
        FavoriteDoctorsPresenter()

    override fun provideToolbar(): Toolbar =
        findViewById<Toolbar>(R.id.toolbar)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(R.string.favorite_doctors)
        setDefaultToolbarNavigation()

        rvDoctors.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = doctorsAdapter
            // Reaching the list end asks the presenter for the next page. The presenter reports
            // progress back through showPaginateLoading, showPaginateError and
            // setPaginateNoMoreData.
            doctorsPaginate = paginate {
                it.setOnLoadMoreListener { presenter?.loadMore() }
            }
            divide()
        }

        srlDoctors.onRefresh { presenter?.refresh() }
    }

    /**
     * The whole adapter list is replaced rather than appended to, so each call must carry every
     * doctor loaded so far. It also ends any pull-to-refresh spinner.
     */
    override fun setDoctors(doctors: List<DoctorDTO>) {
        srlDoctors.isRefreshing = false
        doctorsAdapter.setList(doctors)
    }

    override fun showPaginateError(show: Boolean) {
        // The pull-to-refresh spinner is also turned off when loading fails.
        if (show) srlDoctors.isRefreshing = false
        doctorsPaginate?.showError(show)
    }

    override fun setPaginateNoMoreData(show: Boolean) {
        doctorsPaginate?.setNoMoreItems(show)
    }

    override fun showPaginateLoading(show: Boolean) {
        doctorsPaginate?.showLoading(show)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only OK results that carry the doctor screen's own request code are handled here, and a
        // result with a null intent is ignored.
        if (resultCode == Activity.RESULT_OK && DoctorActivity.isThisActivityResult(requestCode)) {

            val fromDoctor = data ?: return
            DoctorActivity.run {
                val isFavorite = isDoctorFavorite(fromDoctor)
                val doctorId = getDoctorId(fromDoctor)
                // A doctor removed from favorites on the doctor screen leaves this list
                if (!isFavorite)
                    doctorsAdapter.removeBy { doctor ->
                        doctor.id == doctorId
                    }
            }
        }
    }

    companion object {

        /**
         * Launches this screen with no extras, because the list is loaded by the presenter rather
         * than passed in.
         */
        fun start(context: Context) {
            context.start(navConfig {
                clazz = FavoriteDoctorsActivity::class.java
            })
        }
    }
}
