/*
 * Fetches one page of notifications from the notification model and reduces each response to its
 * results paired with its next value, which may be null. Callers start with Params.forDefault and
 * can pass that value back through Params.forNextPage to request the following page.
 */
package com.cyvezo.data.usecase.notification

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.notification.NotificationDTO

import io.reactivex.Observable

class GetNotificationsUseCase :
    UseCaseParams<Pair<List<NotificationDTO>, String?>, GetNotificationsUseCase.Params>() {

    private val notificationModel by lazy { modelService.notificationModel }

    override fun buildUseCaseObservable(params: Params): Observable<Pair<List<NotificationDTO>, String?>> {
        // A null nextUrl picks the no-argument fetch; otherwise the given link is passed to the
        // model as is.
        return (if (params.nextUrl == null) notificationModel.fetchNotifications() else notificationModel.fetchNotifications(
            params.nextUrl
        ))
            .map { return@map Pair(it.results, it.next) }
    }

    class Params private constructor(val nextUrl: String? = null) {

        companion object {

            fun forDefault(): Params {
                return Params()
            }

            fun forNextPage(nextUrl: String): Params {
                return Params(nextUrl)
            }
        }
    }

}
