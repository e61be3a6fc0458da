package com.cyvezo.services.notification

import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.services.rest.dto.notification.NotificationDTO

/**
 * Generic class for sending custom notification
 */
interface NotificationManager {

    /**
     * Notify a consultation is ready to let the user can join in
     */
    fun notifyConsultationReady(consultation: ConsultationResponseDTO)

    /**
     * data may be null. The notification then opens nothing when tapped.
     */
    fun notifyInAppNotification(message: String, data: NotificationDTO?)
}
