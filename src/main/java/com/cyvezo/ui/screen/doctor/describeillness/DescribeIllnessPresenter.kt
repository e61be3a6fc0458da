/*
 * Turns the describe-illness screen's actions into analytics events, one call per method, with no
 * view updates. Its View adds nothing beyond BaseView.
 */
package com.cyvezo.ui.screen.doctor.describeillness

import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView

class DescribeIllnessPresenter : AbsPresenter<DescribeIllnessPresenter.View>() {

    /**
     * Reports the doctor, the start value in days and the attachment count.
     */
    fun submitIllness(doctorID: Long, symptom: String, whenStart: Int, size: Int) {
        analytics.consultationDescribeIllness(doctorID, whenStart, size)
    }

    fun logConsultationAddImage() {
        analytics.consultationAddImage()
    }

    fun logConsultationUploadImage() {
        analytics.consultationUploadImage()
    }

    fun logConsultationAddFile() {
        analytics.consultationAddFile()
    }

    fun logConsultSlider(days: Int) {
        analytics.consultationSlider(days)
    }

    interface View : BaseView
}
