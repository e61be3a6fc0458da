/*
 * Posts two kinds of system notification through NotificationManagerCompat: a consultation-ready
 * alert that reopens the consultation screen, and a general in-app message whose tap target is
 * chosen from its payload. Each public method first registers its channel, then builds a
 * PendingIntent, then posts under a fixed notification id. A newer notification of the same kind
 * therefore replaces the older one, while the two kinds can be shown together. The lazily created
 * compat manager is the only state the two methods share.
 */
package com.cyvezo.services.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.cyvezo.R
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.services.rest.dto.notification.NotificationDTO
import com.cyvezo.services.rest.dto.notification.NotificationType
import com.cyvezo.ui.screen.consultation.ConsultationActivity
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.main.profile.consultations.summary.ConsultationSummaryActivity

/**
 * Generic class for sending a notification
 */
class NotificationManagerImpl(private val context: Context) : NotificationManager {

    /**
     * Created on first use from the constructor context and then reused by both notify methods.
     */
    private val manager: NotificationManagerCompat by lazy {
        NotificationManagerCompat.from(context)
    }

    /**
     * Shows a high-priority, auto-cancelling alert whose tap resumes the given consultation.
     */
    override fun notifyConsultationReady(consultation: ConsultationResponseDTO) {
        val id = CHANNEL_CONSULTATION_ID
        val name = CHANNEL_CONSULTATION_NAME
        val description = CHANNEL_CONSULTATION_DESCR
        val importance = android.app.NotificationManager.IMPORTANCE_HIGH
        createConsultationNotificationChannel(context, id, name, description, importance)
        // Opens the room as a resumed consultation: the screen reads the consultation extra
        val resumeIntent = ConsultationActivity.resumeIntent(context, consultation)
        // FLAG_IMMUTABLE exists only from API 23. Older versions get only FLAG_UPDATE_CURRENT.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        // PendingIntents are matched by request code and intent target but not by extras, so if
        // resumeIntent differs only in extras, FLAG_UPDATE_CURRENT makes an older alert that is
        // still shown open the latest consultation passed here.
        val intent = PendingIntent.getActivity(context, 0 /* Request code */, resumeIntent,
                flags)

        val channelId = CHANNEL_CONSULTATION_ID
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_forum_16dp)
                .setContentTitle(context.getString(R.string.doctor_joined_title))
                .setContentText(context.getString(R.string.click_to_start))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(intent)
                .setAutoCancel(true)
        val notification = notificationBuilder.build()
        // Fixed id 1031: a second ready alert replaces the first one instead of stacking.
        manager.notify(NOTIFICATION_CONSULTATION_READY_ID, notification)
    }

    /**
     * Posts the given text under the app name. The payload only decides where a tap leads, and a
     * null payload gives a notification with no tap action.
     */
    override fun notifyInAppNotification(message: String, data: NotificationDTO?) {
        val id = IN_APP_CHANNEL_ID
        val name = IN_APP_CHANNEL_NAME
        val description = IN_APP_CHANNEL_DESCR
        val importance = android.app.NotificationManager.IMPORTANCE_HIGH
        createInAppNotificationChannel(context, id, name, description, importance)

        // A null payload or a null type reaches fromCode as -1.
        val notificationType = NotificationType.fromCode(data?.notificationType ?: -1)
        val consultationId = data?.extraData?.consultationId
        // A consultation id takes precedence: a payload that has both a consultation id and the
        // CALL_BACK_REQUEST type opens the summary, not the doctor screen.
        val intent = if (consultationId != null) {
            ConsultationSummaryActivity.intent(context, consultationId.toLong())
        } else if (notificationType == NotificationType.CALL_BACK_REQUEST) {
            // This branch requires extraData.doctorId. If it is missing, the !! throws a
            // NullPointerException before anything is posted.
            DoctorActivity.intent(context, data?.extraData?.doctorId!!.toLong())
        } else {
            null
        }
        // With no target, no PendingIntent is built and setContentIntent is skipped, so a tap
        // opens nothing.
        val contentIntent = if (intent != null) {
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
            PendingIntent.getActivity(context, 0, intent, flags)
        } else {
            null
        }

        val channelId = IN_APP_CHANNEL_ID
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_forum_16dp)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
        if (contentIntent != null) {
            notificationBuilder.setContentIntent(contentIntent)
        }
        val notification = notificationBuilder.build()
        // Fixed id 1032 is distinct from the consultation alert's id, so in-app messages replace
        // each other but never the consultation alert.
        manager.notify(IN_APP_NOTIFICATION_ID, notification)
    }

    /**
     * Channels exist only from API 26; older versions rely on the builder's priority. Each notify
     * call re-creates the channel, which is allowed for an existing id: the system then updates
     * the name and description but keeps the original importance.
     */
    private fun createConsultationNotificationChannel(context: Context, id: String, name: String, descr: String, importance: Int) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(id, name, importance)
            channel.description = descr
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager?
            notificationManager!!.createNotificationChannel(channel)
        }
    }

    /**
     * Same steps as the consultation channel, with the in-app id. Because the ids differ, system
     * settings list and mute the two kinds separately.
     */
    private fun createInAppNotificationChannel(context: Context, id: String, name: String, descr: String, importance: Int) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(id, name, importance)
            channel.description = descr
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager?
            notificationManager!!.createNotificationChannel(channel)
        }
    }

    /**
     * From API 26, channel names and descriptions are shown to users in system notification
     * settings. Channel ids must stay stable, because a changed id creates a new channel and
     * leaves the old one behind.
     */
    companion object {

        private const val NOTIFICATION_CONSULTATION_READY_ID = 1031
        private const val CHANNEL_CONSULTATION_ID = "consultation_channel"
        private const val CHANNEL_CONSULTATION_NAME = "Consultation Channel"
        private const val CHANNEL_CONSULTATION_DESCR = "Consultation Channel"

        private const val IN_APP_CHANNEL_ID = "in_app_notification_channel"
        private const val IN_APP_CHANNEL_NAME = "In App Channel"
        private const val IN_APP_CHANNEL_DESCR = "In App Channel"
        private const val IN_APP_NOTIFICATION_ID = 1032
        private const val IN_APP_NOTIFICATION_CHANNEL = "In app notification Channel"
    }
}
