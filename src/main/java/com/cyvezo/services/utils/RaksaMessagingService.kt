/*
 * Receives Firebase Cloud Messaging pushes and turns them into in-app notifications through the
 * app's NotificationManager. It also forwards refreshed push tokens to AppsFlyer. Messages that
 * carry the af-uinstall-tracking data key are dropped before any notification is built.
 */
package com.cyvezo.services.utils

import androidx.core.app.NotificationManagerCompat
import com.appsflyer.AppsFlyerLib
import com.cyvezo.base.App
import com.cyvezo.services.notification.NotificationManager
import com.cyvezo.services.rest.dto.notification.NotificationDTO
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class RaksaMessagingService : FirebaseMessagingService() {

    companion object {
        private const val CHANNEL_ID = "notification_channel"
        private const val CHANNEL_NAME = "Main Notification Channel"
        private const val CHANNEL_DESCR = "Notification Channel"
    }

    /**
     * Resolved when the service object is constructed, so App.getInstance() must already return
     * the application object by then.
     */
    private val notificationManager: NotificationManager = App.getInstance().provideNotificationManager()

    private val manager by lazy {
        NotificationManagerCompat.from(applicationContext)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        if (remoteMessage.data.containsKey("af-uinstall-tracking")) {
            return
        }

        sendLocalNotification(remoteMessage)
    }

    private fun sendLocalNotification(remoteMessage: RemoteMessage) {
        val title = remoteMessage.notification?.title
        // The data map is always converted to a NotificationDTO, but it is passed on only when the
        // push has a notification title, so data-only messages show nothing.
        val notification = NotificationDTO.fromMap(remoteMessage.data)

        title?.let {
            notificationManager.notifyInAppNotification(it, notification)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
    }
}
