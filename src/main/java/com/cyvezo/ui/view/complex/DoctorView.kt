/*
 * Shows one doctor's photo, name, tags, rating, price and online status in an inflated layout.
 * Assigning doctorDTO queues a refresh on the view's message queue, which reads the latest DTO
 * when it runs. Rating views appear only when there are reviews. The price tag depends on status
 * and active services, and the companion's getMinPrice supplies the cheapest active price.
 */
package com.cyvezo.ui.view.complex

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.cyvezo.R
import com.cyvezo.models.types.StatusType
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.util.ext.drawable
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.ext.showOrGone
import com.cyvezo.util.ext.textOrGone
import kotlinx.android.synthetic.main.view_doctor.view.*

class DoctorView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Each assignment, including null, queues a full refresh of every bound view.
    var doctorDTO: DoctorDTO? = null
        set(value) {
            field = value
            setDoctorView()
        }

    init {
        inflate(context, R.layout.view_doctor, this)
    }

    // post delays the binding until the runnable runs, so several quick assignments all show the
    // final value.
    private fun setDoctorView() = post {
        ivPhoto.loadFit(doctorDTO?.photo)

        tvDoctorName.text = "${doctorDTO?.firstName} ${doctorDTO?.lastName}"

        tvGpTag.showOrGone(doctorDTO?.willingToTakeGp == true)

        tvSpecializationTag.textOrGone(doctorDTO?.specializationObject?.name)

        tvMedCenter.textOrGone(doctorDTO?.hospitalObjects?.firstOrNull()?.name)
        tvEducation.textOrGone(doctorDTO?.education)

        // The elvis binds tighter than >, so a null reviewCount counts as 0 and hides the rating
        // views.
        if (doctorDTO?.reviewCount ?: 0 > 0) {
            tvReviewCount.visibility = View.VISIBLE
            ivStar.visibility = View.VISIBLE
            tvReviewScore.visibility = View.VISIBLE
            tvReviewScore.text = doctorDTO?.ratingAvg
            tvReviewCount.text = context.getString(R.string.rating, doctorDTO?.reviewCount.toString())
        } else {
            ivStar.visibility = View.GONE
            tvReviewScore.visibility = View.GONE
            tvReviewCount.visibility = View.GONE
        }

        tvPromoTag.showOrGone(false)

        // A null or unknown status is not OFFLINE, so such doctors take the price path.
        val isOffline = doctorDTO?.status == StatusType.OFFLINE.value
        val isPrice = isOffline.not()

        tvPriceTag.showOrGone(isPrice)
        if (isPrice) {
            val price = getMinPrice(doctorDTO)

            // The tag is hidden when there are no services or none of them is active, which
            // overrides the showOrGone above.
            if (doctorDTO?.services.isNullOrEmpty() ||
                doctorDTO?.services?.any { it.active } == false) {
                tvPriceTag.visibility = View.GONE
            } else {
                tvPriceTag.visibility = View.VISIBLE
                // A minimum of 300 shows as "300", 1500 shows as "999+", and 0 shows the free
                // string.
                if (price > 0)
                    tvPriceTag.text =
                        context.getString(
                            R.string.bath_s, if (price <= 999) price.toString() else "999+")
                else
                    tvPriceTag.setText(R.string.free)
            }
        }

        // A null or unrecognised status falls back to the offline drawable.
        vOnlineIndicator.background = context.drawable(when (doctorDTO?.status) {
            StatusType.ONLINE.value -> R.drawable.online
            StatusType.BUSY.value -> R.drawable.busy
            StatusType.OFFLINE.value -> R.drawable.offline
            else -> R.drawable.offline
        }
        )
    }

    companion object {
        /**
         * The result is the lowest amount among active services. For active prices 300 and 1200 it
         * returns 300, and with no active service or no services it returns 0.
         */
        fun getMinPrice(doctor: DoctorDTO?): Int =
            doctor?.services
                ?.filter { it.active }
                ?.minBy { it.price.amount }
                ?.price?.amount ?: 0
    }
}
