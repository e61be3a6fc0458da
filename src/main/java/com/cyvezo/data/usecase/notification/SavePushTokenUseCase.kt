/*
 * Registers a push token through the notification model. The token is wrapped in a
 * NotificationDeviceDTO together with an id from Tools.getUniquePsuedoID and the fixed "android"
 * device type.
 */
package com.cyvezo.data.usecase.notification

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.NotificationDeviceDTO
import com.cyvezo.services.utils.Tools

import io.reactivex.Observable

class SavePushTokenUseCase :
    UseCaseParams<NotificationDeviceDTO, SavePushTokenUseCase.Params>() {


    private val notificationModel by lazy { modelService.notificationModel }

    override fun buildUseCaseObservable(params: Params): Observable<NotificationDeviceDTO> {
        // The device id is fetched again on each build. Argument order is id, then type, then
        // token.
        return notificationModel.savePushToken(
            NotificationDeviceDTO(
                Tools.getUniquePsuedoID(),
                DEVICE_TYPE, params.token
            )
        )
    }

    class Params private constructor(val token: String) {

        companion object {

            /**
             * forFbToken is the only way to create Params because the constructor is private.
             */
            fun forFbToken(token: String): SavePushTokenUseCase.Params {
                return SavePushTokenUseCase.Params(token)
            }

        }
    }

    companion object {
        private const val DEVICE_TYPE = "android"
    }
}
