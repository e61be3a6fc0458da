/*
 * Binds consultation records to list rows, showing a reformatted start date, the doctor's name,
 * the summary history and a duration label, with the tag view always hidden. Rows are matched by
 * id when the list is diffed. The duration is read from the leading day count in whenStart. That
 * count is bucketed into years, months, weeks or days against the DurationStep.Period thresholds
 * and turned into a plural string from resources.
 */
package com.cyvezo.ui.screen.main.profile.consultations

import android.content.res.Resources
import android.view.View
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.describe_illness.mappers.DurationStep
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO
import com.cyvezo.ui.base.AbsRecyclerViewAdapter
import com.cyvezo.util.ext.DATE_FORMATTER_SLASH_YEAR_2D
import com.cyvezo.util.ext.DEFAULT_SERVER_SECONDS_FORMATTER
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.toReformattedText
import kotlinx.android.synthetic.main.item_consultation.view.*

class ConsultationsAdapter : AbsRecyclerViewAdapter<ConsultationResponseDTO,
        ConsultationsAdapter.ViewHolder>() {

    override fun getViewHolder(view: View, viewType: Int) = ViewHolder(view)

    // Only ids are compared, so two items with null ids count as the same row.
    override fun areItemsTheSame(oldItem: ConsultationResponseDTO, newItem: ConsultationResponseDTO) =
            oldItem.id == newItem.id

    override fun provideLayoutId(viewType: Int) = R.layout.item_consultation

    class ViewHolder(view: View) : AbsRecyclerViewAdapter.AbsViewHolder<ConsultationResponseDTO>(view) {

        override fun bind(item: ConsultationResponseDTO, position: Int) {
            with(itemView) {
                // A null start time leaves the date text empty.
                tvDate.text = item.consultationStart?.toReformattedText {
                    from = DEFAULT_SERVER_SECONDS_FORMATTER
                    to = DATE_FORMATTER_SLASH_YEAR_2D
                }
                tvDoctorName.text = "${item.doctorFirstName} ${item.doctorLastName}"
                tagView.gone()
                tvSummary.text = item.summary?.history
                tvDuration.text = calcDuration(context.resources, item)
            }
        }

        /**
         * For example, whenStart "14 00:00:00" is cut at index 2 to "14", which yields 14. Without
         * the marker the whole string is parsed, and a null or non-numeric value gives 0.
         */
        private fun calcDuration(
                resources: Resources,
                consultation: ConsultationResponseDTO
        ): String {
            // whenStart holds the day count followed by " 00:00:00"
            val timeDelta = (consultation.whenStart?.let { s ->
                s.indexOf(" 00:00:00").let { i -> if (i < 0) s.length else i }
            } ?: 0).let {
                (consultation.whenStart?.substring(0, it) ?: "").let {
                    try {
                        it.toInt()
                    } catch (e: NumberFormatException) {
                        0
                    }
                }
            }
            // Only an exact match with the YEARS value yields 1 year; larger counts fall through
            // to the else branch and are shown in days.
            val days = DurationStep.Period.YEARS.value.let { if (timeDelta == it) 1 else null }
            return when {
                days != null -> {
                    resources.getQuantityString(R.plurals.years, days, days)
                }
                timeDelta < DurationStep.Period.YEARS.value &&
                        timeDelta >= DurationStep.Period.MONTHS.value -> {
                    // Integer division drops the remainder, so the label rounds down.
                    val months = timeDelta / DurationStep.Period.MONTHS.value
                    resources.getQuantityString(R.plurals.months, months, months)
                }
                timeDelta < DurationStep.Period.MONTHS.value &&
                        timeDelta >= DurationStep.Period.WEEKS.value -> {
                    val weeks = timeDelta / DurationStep.Period.WEEKS.value
                    resources.getQuantityString(R.plurals.weeks, weeks, weeks)
                }
                else -> {
                    resources.getQuantityString(R.plurals.days, timeDelta, timeDelta)
                }
            }
        }
    }
}
