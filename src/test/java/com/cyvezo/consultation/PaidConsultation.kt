package com.cyvezo.consultation

import android.content.Intent
import com.cyvezo.backend.BackendServer
import com.cyvezo.data.pojo.doctors.doctor_services.WsObjectToJsonActionMapper
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.screen.consultation.ConsultationActivity
import com.cyvezo.util.ext.ValueStorage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Logs [phone] in and books a paid consultation of [type] (1 chat, 3 video) with a new doctor; returns its id and the
 * intent that the booking's ConsultationActivity.startTop builds for it.
 */
fun paidConsultation(backend: BackendServer, phone: String, type: Int): Pair<Long, Intent> {
    ValueStorage.Token.set(backend.registeredUser(phone, "Somchai", "Dee"))
    val doctor = backend.addDoctor("Anan", "Suk", 1, "General", 1, 200)
    val consultation = backend.bookedConsultation(phone, doctor, type)
    val app = RuntimeEnvironment.getApplication()
    val dto = DoctorDetailsDTO().apply { id = doctor; firstName = "Anan"; lastName = "Suk"; nickname = "Anan" }
    ConsultationActivity.startTop(app, WsObjectToJsonActionMapper.connectionJson(ConsultationRequestDTO().apply { id = consultation }), 15, dto, 200.0)
    return consultation to shadowOf(app).nextStartedActivity
}
