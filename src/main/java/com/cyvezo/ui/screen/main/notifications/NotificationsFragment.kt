/*
 * Runs the notifications screen for NotificationsPresenter: a paged list, pull-to-refresh and a
 * button that marks everything read. The presenter pushes pages and pagination state back through
 * the View callbacks. Tapping a row asks the presenter to mark it read. onNotificationRead then
 * opens a consultation summary, or asks the presenter to load the doctor. That load ends in
 * showDoctorCallBackRequest, whose dialog can open the doctor screen. The bottom indicator tracks
 * whether any unread item is left.
 */
package com.cyvezo.ui.screen.main.notifications

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvezo.R
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.services.rest.dto.notification.NotificationDTO
import com.cyvezo.services.rest.dto.notification.NotificationType
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.main.AbsMainViewFragment
import com.cyvezo.ui.screen.main.profile.consultations.summary.ConsultationSummaryActivity
import com.cyvezo.util.ext.divide
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.paginate
import com.cyvezo.util.mvp.viewextention.MessageView
import ru.alexbykov.nopaginate.paginate.NoPaginate

class NotificationsFragment : AbsMainViewFragment<NotificationsPresenter, NotificationsPresenter.View>(),
    NotificationsPresenter.View {
    companion object {
        fun instance() = NotificationsFragment()

        fun tag(): String = "NotificationsFragment"
    }

    private val notificationsAdapter by lazy {
        NotificationsAdapter().apply {
            // Null clicks are ignored. The read request goes out first; onNotificationRead then
            // opens the summary, or asks whether to call the doctor back.
            onItemClick { dto ->
                if (dto == null) return@onItemClick

                presenter?.readNotification(dto)
            }
        }
    }
    /**
     * Stays null until onViewCreated attaches pagination, so the pagination callbacks do nothing
     * before that.
     */
    private var notificationsPaginate: NoPaginate? = null
    override fun provideTag(): String = tag()

    override fun provideLayout(): Int? = R.layout.fragment_main_notification

    override fun providePresenter(): NotificationsPresenter = NotificationsPresenter()

    override fun provideView(): NotificationsFragment = this

    /**
     * Rebinds every row from the adapter's current items. The dimming only shows if those same
     * objects already carry the read flag.
     */
    override fun setAllNotificationsReader() {
        notificationsAdapter.notifyDataSetChanged()
        setNotificationsBottomIndicator(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.toolbar)?.setTitle(R.string.notifications)

        with(requireView().findViewById<RecyclerView>(R.id.rvNotifications)) {
            layoutManager = LinearLayoutManager(context)
            adapter = notificationsAdapter
            // Scrolling to the end asks the presenter for the next page. The results come back
            // through setNotifications and the pagination callbacks.
            notificationsPaginate = this.paginate {
                it.setOnLoadMoreListener {
                    presenter?.loadMore()
                }
            }
            divide()
        }

        requireView().findViewById<TextView>(R.id.tvClear).onClick() {
            presenter?.readAllNotifications()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.srlNotifications).setOnRefreshListener {
            presenter?.refresh()
        }
    }

    override fun onStatusBarHeightCalculated(heightPx: Int) {
        val toolbarHolder = requireView().findViewById<View>(R.id.toolbarHolder)

        // Pushes the toolbar below the status bar by adding its height to the top margin: a top
        // margin of 0 with a 72px bar becomes 72. Each call adds to the current margin.
        // Reassigning layoutParams applies the change.
        with(toolbarHolder.layoutParams as? ViewGroup.MarginLayoutParams) {
            this?.run { setMargins(leftMargin, topMargin + heightPx, rightMargin, bottomMargin) }
            toolbarHolder.layoutParams = this
        }
    }

    override fun setNotifications(items: List<NotificationDTO>) {
        // The refresh spinner stops on every delivered list, whether it came from a refresh or a
        // later page.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlNotifications).isRefreshing = false

        notificationsAdapter.setList(items)
        // The indicator shows while any item is unread, counting null isRead as unread. An empty
        // list hides it.
        setNotificationsBottomIndicator(items.any { it.isRead != true })
    }

    /**
     * If the user says yes, the doctor screen opens with these details. The cast needs the details
     * object to be a DoctorDTO. Nothing opens if the fragment has lost its context.
     */
    override fun showDoctorCallBackRequest(doctorDetailsDTO: DoctorDetailsDTO) {
        showDialog(
            message = getString(R.string.callback_doctor, doctorDetailsDTO.firstName),
            positiveAction = {
                context?.let { DoctorActivity.start(it, doctorDetailsDTO as DoctorDTO) }
            },
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no)
        )
    }

    override fun showPaginateError(show: Boolean) {
        // The pull-to-refresh spinner is also turned off when loading fails.
        if (show) requireView().findViewById<SwipeRefreshLayout>(R.id.srlNotifications).isRefreshing = false
        notificationsPaginate?.showError(show)
    }

    /**
     * Tells the paging helper whether the last page has been reached, so it stops asking for more.
     */
    override fun setPaginateNoMoreData(show: Boolean) {
        notificationsPaginate?.setNoMoreItems(show)
    }

    override fun showPaginateLoading(show: Boolean) {
        notificationsPaginate?.showLoading(show)
    }

    /**
     * A consultation id takes priority over the type. A call-back notification that has a
     * consultation id opens the summary, not the call-back dialog. A missing type maps to -1, and
     * if neither case applies, nothing happens after the read.
     */
    override fun onNotificationRead(notificationDTO: NotificationDTO) {
        val type = NotificationType.fromCode(notificationDTO.notificationType ?: -1)
        if (notificationDTO.extraData?.consultationId != null)
            context?.let { ConsultationSummaryActivity.start(it, notificationDTO.extraData!!.consultationId!!.toLong()) }
        else if (type == NotificationType.CALL_BACK_REQUEST)
            presenter?.loadDoctor(notificationDTO)
    }
}
