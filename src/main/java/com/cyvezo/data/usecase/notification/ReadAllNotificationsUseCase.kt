/*
 * Marks all notifications as read by returning the notification model's Completable unchanged; the
 * model is looked up lazily.
 */
package com.cyvezo.data.usecase.notification

import com.cyvezo.data.usecase.base.CompletableUseCase

import io.reactivex.Completable

class ReadAllNotificationsUseCase :
    CompletableUseCase() {

    private val notificationModel by lazy { modelService.notificationModel }

    override fun buildUseCaseObservable(): Completable {
        return notificationModel.markAllNotificationsAsRead()
    }
}
