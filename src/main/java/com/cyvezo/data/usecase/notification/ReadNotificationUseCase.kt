/*
 * Marks a single notification as read by its id and emits the notification the model returns.
 */
package com.cyvezo.data.usecase.notification

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.notification.NotificationDTO

import io.reactivex.Observable

class ReadNotificationUseCase :
    UseCaseParams<NotificationDTO, ReadNotificationUseCase.Params>() {

    /**
     * Unlike the lazy lookups in the other notification use cases, this runs when the use case is
     * constructed.
     */
    private val notificationModel = modelService.notificationModel

    override fun buildUseCaseObservable(params: Params): Observable<NotificationDTO> {
        // The Long id is sent as its decimal string, so 42 becomes "42".
        return notificationModel.markNotificationAsRead(params.notificationId.toString())
    }

    class Params private constructor(val notificationId: Long) {

        companion object {

            fun forNotification(notificationDTO: NotificationDTO): Params {
                // The !! throws a NullPointerException if the DTO has no id.
                return Params(notificationDTO.id!!)
            }

            fun forNotificationId(notificationId: Long): Params {
                return Params(notificationId)
            }
        }
    }

}
