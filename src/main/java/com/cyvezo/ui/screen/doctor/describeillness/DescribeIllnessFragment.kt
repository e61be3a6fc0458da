/*
 * Collects a patient's illness description before payment: free symptom text with a live character
 * count, a two-part slider for how long ago symptoms began, and an attachment picker. On submit,
 * non-empty text lets it fill the consultation request from the arguments with the symptom and
 * start value. It then logs the submission through the presenter and hands the doctor, the request
 * and the attachment names to the next screen. The presenter only receives analytics events.
 * Without arguments set through add or bundle, submission stops early.
 */
package com.cyvezo.ui.screen.doctor.describeillness

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cyvezo.R
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.ui.screen.doctor.payment.ConfirmPaymentFragment
import com.cyvezo.ui.view.AttachmentPickerView
import com.cyvezo.ui.view.RaksaSeekBar
import com.cyvezo.ui.view.SeekBarPoint
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.onTextChange
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import java.io.File

class DescribeIllnessFragment : AbsViewFragment<DescribeIllnessPresenter, DescribeIllnessPresenter.View>(),
        DescribeIllnessPresenter.View {

    override fun provideView() = this

    override fun provideTag() = tag()

    override fun provideLayout() = R.layout.fragment_describe_illness

    override fun providePresenter() = DescribeIllnessPresenter()

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the counter at zero so it matches the empty field before any text change fires.
        requireView().findViewById<TextView>(R.id.tvSymptomsSymbolCount).text = getString(R.string.symptoms_count, "0")
        val rsbSymptomStarted = requireView().findViewById<RaksaSeekBar>(R.id.rsbSymptomStarted)
        // With 14 days and 7 steps per week, this asks for the plural of 2, which gives the end
        // label of the first segment.
        val twoWeekLabel = resources.getQuantityString(R.plurals.weeks, TWO_WEEKS_LENGTH / WEEK_STEPS, TWO_WEEKS_LENGTH / WEEK_STEPS)
        val oneDayLabel = resources.getQuantityString(R.plurals.days, 1, 1)
        val yearLabel = resources.getQuantityString(R.plurals.years, 1, 1)
        // First slider segment: steps below 7 count single days, step 7 is one week, and step 8
        // jumps to two weeks, so the segment ends at 14 days rather than 8.
        val twoWeeks = SeekBarPoint(
                steps = TWO_WEEKS_STEPS,
                pluralProvider = { i: Int ->
                    when {
                        i < WEEK_STEPS -> resources.getQuantityString(R.plurals.days, i, i)
                        i == WEEK_STEPS -> resources.getQuantityString(R.plurals.weeks, 1, 1)
                        i >= TWO_WEEKS_STEPS -> resources.getQuantityString(R.plurals.weeks, TWO_WEEKS_LENGTH / WEEK_STEPS,
                                TWO_WEEKS_LENGTH / WEEK_STEPS)
                        else -> i.toString()
                    }
                },
                // slider step to number of days
                resultProvider = { i: Int ->
                    when {
                        // Example: step 7 gives 7 days, step 8 gives 14 (TWO_WEEKS_LENGTH), and
                        // step 3 stays 3.
                        i >= WEEK_STEPS -> when (i) {
                            WEEK_STEPS -> WEEK_STEPS
                            else -> when {
                                i >= TWO_WEEKS_STEPS -> TWO_WEEKS_LENGTH
                                else -> i
                            }
                        }
                        else -> i
                    }
                },
                name = twoWeekLabel,
                startName = oneDayLabel)
        // Second segment counts months: each step below 12 is 30 days, so step 5 yields 150, and
        // step 12 yields 365 with a one-year label.
        val oneYear = SeekBarPoint(
                steps = ONE_YEAR_STEPS,
                pluralProvider = { i: Int ->
                    when {
                        i < ONE_YEAR_STEPS -> resources.getQuantityString(R.plurals.months, i, i)
                        i >= ONE_YEAR_STEPS -> resources.getQuantityString(R.plurals.years, 1, 1)
                        else -> i.toString()
                    }
                },
                // slider step (month) to number of days
                resultProvider = { i: Int ->
                    when {
                        i < ONE_YEAR_STEPS -> i * MONTH_LENGTH
                        else -> when {
                            i >= ONE_YEAR_STEPS -> YEAR_LENGTH
                            else -> i
                        }
                    }
                },
                name = yearLabel)
        // Both segments are registered in a single call, with the two-week segment first.
        rsbSymptomStarted.addPoint(arrayOf(twoWeeks, oneYear))
        // Every change of the selected day count is reported to analytics through the presenter.
        requireView().findViewById<RaksaSeekBar>(R.id.rsbSymptomStarted).onSelectedValueChanged = { day ->
            presenter?.logConsultSlider(day)
        }
        // Picker requests open the attachment dialog, and chosen files are added in onFileReady.
        requireView().findViewById<AttachmentPickerView>(R.id.apvSymptoms).onRequestAttachment = {
            openAttachmentDialog()
        }
        val symptoms = requireView().findViewById<EditText>(R.id.etSymptoms)
        // Counts every character on each edit, including spaces and line breaks.
        symptoms.onTextChange {
            requireView().findViewById<TextView>(R.id.tvSymptomsSymbolCount).text = getString(R.string.symptoms_count, it.length.toString())
        }
        requireView().findViewById<Button>(R.id.btnSubmit).onClick {
            when {
                validate() -> {
                    // The request is completed and passed on only inside nextFragment's callback,
                    // which supplies the following fragment as next.
                    nextFragment { next ->
                        val consultation = consultation()?.apply {
                            symptom = requireView().findViewById<EditText>(R.id.etSymptoms).text?.toString()
                            // whenStart is the slider's day count followed by a midnight time, so
                            // 14 becomes "14 00:00:00".
                            whenStart = "${
                            requireView().findViewById<RaksaSeekBar>(R.id.rsbSymptomStarted).getSelectedValue()
                            } 00:00:00"
                        }
                        // A missing doctor returns from the lambda before any logging or
                        // navigation. The last argument is the picker's current item total.
                        presenter?.submitIllness(doctor()?.id ?: return@nextFragment,
                                consultation?.symptom ?: "",
                                requireView().findViewById<RaksaSeekBar>(R.id.rsbSymptomStarted).getSelectedValue(),
                                requireView().findViewById<AttachmentPickerView>(R.id.apvSymptoms).items.size)
                        // Every argument must be non-null and next must be a
                        // ConfirmPaymentFragment, or the lambda returns without handing anything
                        // on. Attachments travel as the string form of each item's first element.
                        ConfirmPaymentFragment.add(
                                next as? ConfirmPaymentFragment ?: return@nextFragment,
                                doctor() ?: return@nextFragment,
                                consultation ?: return@nextFragment,
                                requireView().findViewById<AttachmentPickerView>(R.id.apvSymptoms).items.map {
                                    it.first.toString()
                                })
                    }
                }
                else -> {
                    // Empty symptom text shows an error dialog and keeps the user on this screen.
                    showDialog(
                            title = getString(R.string.exception_occurred),
                            message = getString(R.string.min_symptoms_description),
                            positiveText = getString(R.string.close))
                }
            }
        }
    }

    /**
     * Only checks for at least one character, so text made only of whitespace passes.
     */
    private fun validate(): Boolean = requireView().findViewById<EditText>(R.id.etSymptoms).text.isNotEmpty()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int) = moveToTop(enter)

    /**
     * Each ready file is shown in the picker first, then exactly one event is logged: a file that
     * is an image logs an upload, any other file logs an added file, and anything not from a file
     * logs an added image.
     */
    override fun onFileReady(file: File, type: AttachmentSupportView.AttachmentType, isFromFile: Boolean, vararg pathThrough: Any?) {
        super.onFileReady(file, type, isFromFile, pathThrough)
        requireView().findViewById<AttachmentPickerView>(R.id.apvSymptoms).addItem(file, type)
        when {
            isFromFile -> when (type) {
                AttachmentSupportView.AttachmentType.IMAGE -> presenter?.logConsultationUploadImage()
                else -> presenter?.logConsultationAddFile()
            }
            else -> presenter?.logConsultationAddImage()
        }
    }

    companion object {
        /**
         * Argument keys written by bundle and read back by doctor() and consultation().
         */
        private const val EXTRA_DOCTOR = "extra-doctor"

        private const val EXTRA_CONSULTATION = "extra-consultation"

        /**
         * Day value of the final two-week step, not a step count.
         */
        private const val TWO_WEEKS_LENGTH = 14

        private const val WEEK_STEPS = 7

        /**
         * One step beyond a week, so the last step stands for two weeks.
         */
        private const val TWO_WEEKS_STEPS = 8

        private const val ONE_YEAR_STEPS = 12

        /**
         * Twelve months of 30 days give only 360, which is why step 12 maps to YEAR_LENGTH
         * instead.
         */
        private const val MONTH_LENGTH = 30

        private const val YEAR_LENGTH = 365

        fun tag() = DescribeIllnessFragment::class.java.simpleName!!

        fun instance(): DescribeIllnessFragment = DescribeIllnessFragment()

        /**
         * Capacity 2 matches the two parcelables stored.
         */
        fun bundle(consultationDTO: ConsultationRequestDTO, doctorDTO: DoctorDetailsDTO): Bundle = Bundle(2).apply {
            putParcelable(EXTRA_CONSULTATION, consultationDTO)
            putParcelable(EXTRA_DOCTOR, doctorDTO)
        }

        fun add(fragment: DescribeIllnessFragment, consultationDTO: ConsultationRequestDTO,
                doctorDTO: DoctorDetailsDTO): DescribeIllnessFragment = add(fragment, bundle(consultationDTO, doctorDTO))

        /**
         * Replaces any existing arguments and returns the same instance for chaining.
         */
        fun add(fragment: DescribeIllnessFragment, bundle: Bundle): DescribeIllnessFragment = fragment.apply {
            arguments = bundle
        }

        /**
         * Returns null when arguments are unset or lack the key, which makes the submit flow
         * return early.
         */
        private fun DescribeIllnessFragment.doctor(): DoctorDetailsDTO? = arguments?.getParcelable(EXTRA_DOCTOR)

        private fun DescribeIllnessFragment.consultation(): ConsultationRequestDTO? = arguments?.getParcelable(EXTRA_CONSULTATION)
    }
}
