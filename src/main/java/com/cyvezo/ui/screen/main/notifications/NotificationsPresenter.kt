/*
 * Drives a paginated notifications screen. It loads pages of notifications, marks one or all of
 * them as read, and fetches details of a notification's doctor. Each request runs a use-case Rx
 * stream registered through add or addOnBind. Progress is shown on subscribe and hidden on finish,
 * both wrapped in onBind. Results go into the notifications ListContainer, which pushes the list
 * to the view via setNotifications. refresh replaces the list and loadMore appends to it, using
 * the nextUrl saved by the last successful page.
 */
package com.cyvezo.ui.screen.main.notifications

import com.cyvezo.data.usecase.doctor.GetDoctorDetailsUseCase
import com.cyvezo.data.usecase.notification.GetNotificationsUseCase
import com.cyvezo.data.usecase.notification.ReadAllNotificationsUseCase
import com.cyvezo.data.usecase.notification.ReadNotificationUseCase
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.services.rest.dto.notification.NotificationDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.ListContainer
import com.cyvezo.util.rx.Subscribe
import ru.alexbykov.nopaginate.callback.PaginateView

class NotificationsPresenter : AbsPresenter<NotificationsPresenter.View>() {
    private val getNotificationsUseCase = GetNotificationsUseCase()
    private val getDoctorDetailsUseCase = GetDoctorDetailsUseCase()
    private val readAllNotificationsUseCase = ReadAllNotificationsUseCase()
    private val readNotificationsUseCase = ReadNotificationUseCase()

    /**
     * Next-page URL from the last successful page; null or blank means no further page, so
     * loadMore returns without a request.
     */
    private var nextUrl: String? = null

    val notifications = ListContainer<NotificationDTO>(this) { view?.setNotifications(it) }

    override fun onCreate(view: View) {
        super.onCreate(view)
        // The first load starts only while the list is empty, so a new view bound to this
        // presenter reuses the items already loaded.
        notifications.runIfEmpty(true) {
            refresh()
        }
    }

    fun refresh() {
        requestNotifications(GetNotificationsUseCase.Params.forDefault(), refresh = true)
    }

    fun loadMore() {
        // A local copy lets the null check smart-cast the mutable property before it is passed on.
        val nextUrl = nextUrl
        if (nextUrl.isNullOrBlank()) return
        requestNotifications(GetNotificationsUseCase.Params.forNextPage(nextUrl))
    }

    fun loadDoctor(notificationDTO: NotificationDTO) {
        // Notifications without extraData or without a doctorId are ignored.
        val doctorId = notificationDTO.extraData?.doctorId ?: return
        add(
            getDoctorDetailsUseCase.execute(GetDoctorDetailsUseCase.Params.forDoctor(doctorId.toLong()))
                .doOnSubscribe {
                    onBind {
                        view?.showProgress()
                    }
                }
                .doFinally {
                    onBind {
                        view?.hideProgress()
                    }
                }
                .subscribeWith(Subscribe.observer(this, view ?: return, {
                    view?.showDoctorCallBackRequest(it)
                }))
        )
    }

    fun readNotification(notificationDTO: NotificationDTO){
        add(readNotificationsUseCase
            .execute(ReadNotificationUseCase.Params.forNotification(notificationDTO))
            .subscribeWith(Subscribe.observer(this, view ?: return, { result ->
                notifications.update() {
                    // The item with the same id is replaced by the returned one; if no id matches,
                    // indexOfFirst gives -1 and the list keeps its items unchanged.
                    toMutableList().apply{
                        indexOfFirst { it.id == result.id }.let { idx ->
                            if(idx >= 0){
                                set(idx,result)
                            }
                        }
                    }
                }
                view?.onNotificationRead(result)
            })))
    }

    fun readAllNotifications(){
        addOnBind(
        readAllNotificationsUseCase
            .execute()
            .doOnSubscribe {
                onBind {
                    view?.showProgress()
                }
            }
            .doFinally {
                onBind {
                    view?.hideProgress()
                }
            }
            .subscribeWith(Subscribe.completable(this,view?:return, {
                notifications.update(){
                    map {
                        // apply flips isRead on the existing objects in place, and map returns a
                        // list holding those same objects.
                        it.apply { isRead = true }
                    }
                }
                view?.setAllNotificationsReader()
            }))
    )}

    private fun requestNotifications(params: GetNotificationsUseCase.Params, refresh: Boolean = false) {
        add(
            getNotificationsUseCase.execute(params)
                .doOnSubscribe {
                    onBind {
                        view?.showPaginateLoading(true)
                    }
                }
                .doFinally {
                    onBind {
                        view?.showPaginateLoading(false)
                    }
                }
                .subscribeWith(Subscribe.observer(this, view ?: return, {(data,nexturl)->
                    if(refresh){
                        notifications.set(data)
                    }else{
                        notifications.add(data)
                    }
                    nextUrl = nexturl
                    // A blank or null next URL tells the paginate view that the last page has been
                    // reached.
                    view?.setPaginateNoMoreData(nexturl.isNullOrBlank())
                    view?.showPaginateError(false)
                },{
                    // On failure nextUrl is left as it was and the no-more-data state is cleared,
                    // so the error state is shown instead of the end of the list.
                    view?.setPaginateNoMoreData(false)
                    view?.showPaginateError(true)
                }))
        )
    }

    /**
     * Beyond its own callbacks, the view implements PaginateView, which supplies the paginate
     * loading, error and no-more-data calls used above.
     */
    interface View : BaseView, PaginateView {
        fun setNotifications(items: List<NotificationDTO>)
        fun showDoctorCallBackRequest(doctorDetailsDTO: DoctorDetailsDTO)
        fun onNotificationRead(notificationDTO: NotificationDTO)
        fun setAllNotificationsReader()
    }
}
