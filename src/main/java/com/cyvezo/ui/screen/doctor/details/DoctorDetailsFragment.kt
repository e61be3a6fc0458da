/*
 * Shows a doctor's profile and lets the patient start a text, voice or video consultation. The
 * doctor is read from the fragment arguments, and the presenter calls back through the View
 * methods, mainly setDoctorData. A plain DoctorDTO fills only the header, rating and status. A
 * DoctorDetailsDTO also fills the avatar, reviews, biography and hospitals, sets the activity
 * result, and triggers one measurement of the about and info sections. expandBiography later
 * animates between those measured heights, so the fields expanded, aboutHeight and infoHeight are
 * shared between that measurement and the toggle. Taps, the status-dependent action buttons,
 * scrolling to the end and onResume are each reported to the presenter.
 */
package com.cyvezo.ui.screen.doctor.details

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.models.types.ServiceType
import com.cyvezo.models.types.StatusType
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.services.rest.dto.doctor.PatientRequestDTO
import com.cyvezo.services.rest.dto.doctor.PriceDTO
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.doctor.describeillness.DescribeIllnessFragment
import com.cyvezo.ui.screen.doctor.notify.NotificationTopUpDialog
import com.cyvezo.ui.view.NestedScrollViewExt
import com.cyvezo.util.ext.SupportPathThrough
import com.cyvezo.util.ext.color
import com.cyvezo.util.ext.disable
import com.cyvezo.util.ext.divide
import com.cyvezo.util.ext.drawable
import com.cyvezo.util.ext.enable
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.put
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.showOrGone
import com.cyvezo.util.ext.textOrGone
import com.cyvezo.util.ext.toDp
import com.cyvezo.util.mvp.viewextention.ResultView
import com.labo.kaji.fragmentanimations.MoveAnimation

class DoctorDetailsFragment :
    AbsViewFragment<DoctorDetailsPresenter, DoctorDetailsPresenter.View>(), DoctorDetailsPresenter.View, NestedScrollViewExt.ScrollViewListener {
    companion object {
        /**
         * Passed through toDp; the result is the height the about section is held at while
         * collapsed.
         */
        private const val COLLAPSING_HEIGHT = 150f
        /**
         * Passed through toDp; the result is the height the info section shrinks to while the
         * biography is expanded.
         */
        private const val INFO_COLLAPSED_HEIGHT = 100f
        /**
         * Duration in milliseconds, used both for the section reveal in setDoctorData and for the
         * two height animators in expandBiography.
         */
        private const val TRANSITION_ANIMATION = 300L

        /**
         * Negated after toDp and applied as the about section's top margin when it is first
         * collapsed.
         */
        private const val DESCRIPTION_DEF_TOP_MARGIN = 20f

        /**
         * Passed to onClick for the video action, while the voice action passes only RECORD_AUDIO.
         */
        private val TWILLIO_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        fun tag(): String = "DoctorDetailsFragment"

        private const val EXTRA_DOCTOR = "extra-doctor"

        /**
         * The doctor is stored under EXTRA_DOCTOR, which doctor() reads back, so a fragment built
         * this way always has a doctor to start from.
         */
        fun instance(doctorDTO: DoctorDTO): DoctorDetailsFragment {
            return DoctorDetailsFragment().apply {
                arguments = Bundle(1).apply {
                    putParcelable(EXTRA_DOCTOR, doctorDTO)
                }
            }
        }

        /**
         * Returns null when the fragment has no arguments or no doctor under EXTRA_DOCTOR.
         */
        private fun doctor(fragment: DoctorDetailsFragment) = fragment.arguments?.getParcelable<DoctorDTO>(EXTRA_DOCTOR)

        /**
         * Reuses the result intent supplied by an activity that implements ResultView, or
         * otherwise a new Intent, and adds the doctor under the same key that getResultDoctor
         * reads.
         */
        private fun setResult(fragment: DoctorDetailsFragment, doctor: DoctorDTO) {
            val returnIntent = (fragment.activity as? ResultView)?.provideResultIntent() ?: Intent()
            fragment.activity?.setResult(Activity.RESULT_OK, returnIntent.putExtra(EXTRA_DOCTOR, doctor))
        }

        fun getResultDoctor(intent: Intent) = intent.getParcelableExtra<DoctorDTO>(EXTRA_DOCTOR)
    }

    override fun provideTag(): String {
        return tag()
    }

    /**
     * Lazy, so the adapter outlives view recreation; setDoctorData replaces its list with each
     * detailed load.
     */
    private val reviewAdapter by lazy { DoctorReviewAdapter() }

    /**
     * Resolved on first use and null if the fragment has no context at that moment.
     */
    private val chevronUp by lazy { context?.drawable(R.drawable.ic_chevron_up_accent_18dp) }
    private val chevronDown by lazy { context?.drawable(R.drawable.ic_chevron_down_accent_18dp) }

    /**
     * The context!! means the first read must happen while the fragment is attached, otherwise it
     * throws.
     */
    private val infoCollapsedHeight by lazy { context!!.toDp(INFO_COLLAPSED_HEIGHT).toInt() }
    private val collapsedHeight by lazy { context!!.toDp(COLLAPSING_HEIGHT).toInt() }

    /**
     * True while the biography is shown at full height; expandBiography reads it to pick the
     * animation direction and flips it only at the end.
     */
    private var expanded = false
    /**
     * Stay 0 until the posted measurement in setDoctorData runs; expandBiography uses them as
     * animator endpoints.
     */
    private var aboutHeight = 0
    private var infoHeight = 0

    override fun provideLayout(): Int? {
        return R.layout.fragment_doctor_details
    }

    override fun providePresenter(): DoctorDetailsPresenter {
        return DoctorDetailsPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nested scrolling is turned off so the reviews scroll with the outer NestedScrollViewExt
        // instead of on their own.
        requireView().findViewById<RecyclerView>(R.id.rvReviews).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = reviewAdapter
            divide()
        }
        requireView().findViewById<ImageView>(R.id.ivFavDoctor).onClick {
            presenter?.setDoctorToFav()
        }
        requireView().findViewById<TextView>(R.id.tvSeeMore).onClick {
            expandBiography()
        }
        requireView().findViewById<TextView>(R.id.tvActionDoctorOffline).onClick {
            presenter?.requestNotificationWhenOnline()
        }
        requireView().findViewById<TextView>(R.id.tvActionChat).onClick {
            // The amount comes from the presenter's doctorDTO service that matches this type, and
            // is null if that doctor is not loaded yet or offers no such service;
            // openDescribeIllness then applies the same lookup again.
            presenter?.docProfileChooseService(doctor(this)?.id, ServiceType.TEXT_CHAT.value, presenter?.doctorDTO?.services?.find { it.price.serviceType.serviceType == ServiceType.TEXT_CHAT.value }?.amount)
            openDescribeIllness(ServiceType.TEXT_CHAT.value)
        }
        requireView().findViewById<TextView>(R.id.tvActionVoice).onClick(arrayOf(Manifest.permission.RECORD_AUDIO)) {
            presenter?.docProfileChooseService(doctor(this)?.id, ServiceType.VOICE_CHAT.value, presenter?.doctorDTO?.services?.find { it.price.serviceType.serviceType == ServiceType.VOICE_CHAT.value }?.amount)
            openDescribeIllness(ServiceType.VOICE_CHAT.value)
        }
        requireView().findViewById<TextView>(R.id.tvActionVideo).onClick(TWILLIO_PERMISSIONS) {
            presenter?.docProfileChooseService(doctor(this)?.id, ServiceType.VIDEO_CHAT.value, presenter?.doctorDTO?.services?.find { it.price.serviceType.serviceType == ServiceType.VIDEO_CHAT.value }?.amount)
            openDescribeIllness(ServiceType.VIDEO_CHAT.value)
        }
        requireView().findViewById<NestedScrollViewExt>(R.id.nsvHolder).setScrollViewListener(this)
    }

    override fun onScrollChanged(scrollView: NestedScrollViewExt, x: Int, y: Int, oldx: Int, oldy: Int) {
        // The last child's bottom minus the visible bottom (height plus scrollY) is 0 only at the
        // exact end. For example, a bottom of 2000, a height of 800 and a scrollY of 1200 give 0
        // and report the scroll, and every scroll event that lands there reports it again.
        val child = scrollView.getChildAt(scrollView.childCount - 1)
        if (child.bottom - (scrollView.height + scrollView.scrollY) == 0) {
            presenter?.docProfileScroll(doctor(this)?.id)
        }
    }

    override fun provideBaseDoctorDTO(): DoctorDTO {
        // The doctor from the arguments is required, so this throws when the fragment was not
        // built through instance().
        return doctor(this) ?: throw IllegalStateException("Doctor obj must not be null")
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation? {
        return moveToTop(enter)
    }

    /**
     * Works for both DTO kinds: the part up to setDoctorStatus applies to any DoctorDTO, and the
     * rest runs only for a DoctorDetailsDTO.
     */
    override fun setDoctorData(doctorDTO: DoctorDTO) {
        requireView().findViewById<TextView>(R.id.tvDoctorName)?.apply {
            text = "${doctorDTO.firstName ?: ""} ${doctorDTO.lastName ?: ""}"
        }
        requireView().findViewById<TextView>(R.id.tvSpecializationTag)?.apply {
            textOrGone(doctorDTO.specializationObject?.name)
        }
        requireView().findViewById<TextView?>(R.id.tvGpTag)?.apply {
            showOrGone(doctorDTO.willingToTakeGp == true)
        }
        requireView().findViewById<TextView>(R.id.tvMedCenter)?.apply {
            textOrGone(doctorDTO.hospitalObjects?.firstOrNull()?.name)
        }
        requireView().findViewById<TextView>(R.id.tvEducation)?.apply {
            textOrGone(doctorDTO.education)
        }
        // A null reviewCount counts as 0, so the score shows "-" and the count label is hidden.
        if ((doctorDTO.reviewCount ?: 0) > 0) {
            requireView().findViewById<TextView>(R.id.tvReviewScore)?.text = doctorDTO.ratingAvg
            requireView().findViewById<TextView>(R.id.tvReviewCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvReviewCount)?.apply {
                text = getString(R.string.rating, doctorDTO.reviewCount.toString())
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvReviewCount).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvReviewScore)?.text = "-"
        }

        setDoctorStatus(doctorDTO)

        // A plain DoctorDTO stops here, so the result, reviews and measurement are left until
        // detailed data arrives.
        val data = (doctorDTO as? DoctorDetailsDTO) ?: return
        setResult(this, doctorDTO)
        requireView().findViewById<ImageView>(R.id.ivDoctorAvatar).loadFit(data.photo)
        requireView().findViewById<TextView>(R.id.tvCasesCount).text = "${data.consultationsSeen}"
        requireView().findViewById<NestedScrollViewExt>(R.id.nsvHolder).background = ColorDrawable(context!!.color(R.color.white))

        setDoctorAsFavorite(data.favorite, data.id)

        reviewAdapter.setList(data.reviews)
        requireView().findViewById<TextView>(R.id.tvReviewsCount).text = "${data.reviewCount}"

        requireView().findViewById<TextView>(R.id.tvSpecialization).text = data.specializationDetails

        requireView().findViewById<TextView>(R.id.tvBiography).text = data.bio
        // Names are joined by newlines, so ["A", "B"] gives "A\nB" and an empty list gives an
        // empty text.
        requireView().findViewById<TextView>(R.id.tvHospitals).text = StringBuilder().apply {
            data.hospitalObjects.map { it.name }.forEachIndexed { index, s ->
                if (index != 0) {
                    append("\n$s")
                } else {
                    append(s)
                }
            }
        }.toString()

        // Measure the sections once laid out, then collapse the about section
        if (aboutHeight <= 0 || infoHeight <= 0) {
            post(Runnable {
                aboutHeight = requireView().findViewById<View>(R.id.inclDoctorAbout).measuredHeight
                infoHeight = requireView().findViewById<View>(R.id.inclDoctorInfo).measuredHeight
                requireView().findViewById<View>(R.id.inclDoctorAbout).layoutParams.let { lpm ->
                    val params = (lpm as LinearLayout.LayoutParams)
                    params.height = collapsedHeight
                    params.topMargin = -context!!.toDp(DESCRIPTION_DEF_TOP_MARGIN).toInt()
                    requireView().findViewById<View>(R.id.inclDoctorAbout).layoutParams = params
                }
            }, 0)
        }

        // These sections are revealed only after the detailed data has been bound.
        requireView().findViewById<LinearLayout>(R.id.llScoreHolder).show(TRANSITION_ANIMATION)
        requireView().findViewById<LinearLayout>(R.id.llCasesHolder).show(TRANSITION_ANIMATION)
        requireView().findViewById<View>(R.id.inclDoctorAction).show(TRANSITION_ANIMATION)
        requireView().findViewById<View>(R.id.inclDoctorAbout).show(TRANSITION_ANIMATION)
        requireView().findViewById<View>(R.id.inclDoctorReviews).show(TRANSITION_ANIMATION)
        requireView().findViewById<ImageView>(R.id.ivFavDoctor).show(TRANSITION_ANIMATION)
    }

    /**
     * Keeps DoctorActivity's favorite bookkeeping and the heart icon in step with the same flag;
     * activity!! requires the fragment to be attached.
     */
    override fun setDoctorAsFavorite(favorite: Boolean, doctorId: Long) {
        if (favorite) DoctorActivity.setDoctorAddedToFavorite(activity!!, doctorId) else DoctorActivity.setDoctorRemovedToFavorite(activity!!, doctorId)
        requireView().findViewById<ImageView>(R.id.ivFavDoctor).setImageDrawable(context!!.drawable(drawableResId = if (favorite) R.drawable.ic_heart_filled else R.drawable.ic_favorites))
    }

    /**
     * Swaps the heart icon for the progress bar while a favorite change is running, and back when
     * it ends.
     */
    override fun setDoctorFavLoading(loading: Boolean) {
        if (loading) {
            requireView().findViewById<ImageView>(R.id.ivFavDoctor).gone()
            requireView().findViewById<ProgressBar>(R.id.pbFavDoctor).show()
        } else {
            requireView().findViewById<ImageView>(R.id.ivFavDoctor).show()
            requireView().findViewById<ProgressBar>(R.id.pbFavDoctor).gone()
        }
    }

    override fun onNotificationRequested(requestDTO: PatientRequestDTO) {
        NotificationTopUpDialog.show(context!!, requestDTO)
    }

    /**
     * Builds a ConsultationRequestDTO from the presenter's doctor. A missing id, an amount that is
     * not found, or a doctor that is not a DoctorDetailsDTO returns from the lambda before any
     * arguments reach the next fragment; for example, a doctor with no video service makes the
     * video action do nothing here.
     */
    private fun openDescribeIllness(type: Int) {
        nextFragment {
            val args = DescribeIllnessFragment.bundle(ConsultationRequestDTO().apply {
                doctorId = presenter?.doctorDTO?.id ?: return@nextFragment
                consultationType = type
                amount = presenter?.doctorDTO?.services?.find { service -> service.price.serviceType.serviceType == type }?.amount ?: return@nextFragment
            }, presenter?.doctorDTO as? DoctorDetailsDTO ?: return@nextFragment)
            // A DescribeIllnessFragment receives the arguments through add, and any other
            // SupportPathThrough receives them through put.
            when (it) {
                is DescribeIllnessFragment -> DescribeIllnessFragment.add(it, args)
                is SupportPathThrough -> it.put(args)
            }
        }
    }

    /**
     * Exactly one of three states is shown: online shows the consultation buttons, busy shows the
     * busy label, and any other status value falls through to offline.
     */
    private fun setDoctorStatus(doctor: DoctorDTO) {
        when (doctor.status) {
            StatusType.ONLINE.value -> {
                requireView().findViewById<View>(R.id.vOnlineIndicator).background = context?.drawable(R.drawable.online)
                // All three buttons start out visible but disabled, and only services marked
                // active are enabled below, so an inactive service stays visible but unusable.
                requireView().findViewById<TextView>(R.id.tvActionChat).show().disable()
                requireView().findViewById<TextView>(R.id.tvActionVoice).show().disable()
                requireView().findViewById<TextView>(R.id.tvActionVideo).show().disable()
                requireView().findViewById<TextView>(R.id.tvActionDoctorBusy).gone()
                requireView().findViewById<TextView>(R.id.tvActionDoctorOffline).gone()

                doctor.services.filter { it.active }.forEach {
                    it.price.serviceType.serviceType.let { type ->
                        when (type) {
                            ServiceType.TEXT_CHAT.value -> requireView().findViewById<TextView>(R.id.tvActionChat).setService(it.price)
                            ServiceType.VOICE_CHAT.value -> requireView().findViewById<TextView>(R.id.tvActionVoice).setService(it.price)
                            ServiceType.VIDEO_CHAT.value -> requireView().findViewById<TextView>(R.id.tvActionVideo).setService(it.price)
                        }
                    }
                }
            }
            StatusType.BUSY.value   -> {
                requireView().findViewById<View>(R.id.vOnlineIndicator).background = context?.drawable(R.drawable.busy)
                requireView().findViewById<TextView>(R.id.tvActionChat).gone()
                requireView().findViewById<TextView>(R.id.tvActionVoice).gone()
                requireView().findViewById<TextView>(R.id.tvActionVideo).gone()
                requireView().findViewById<TextView>(R.id.tvActionDoctorBusy).show()
                requireView().findViewById<TextView>(R.id.tvActionDoctorOffline).gone()
                // timeLeft exists only on the detailed DTO, so a plain DoctorDTO keeps whatever
                // text the busy label already had.
                if (doctor !is DoctorDetailsDTO) return
                val spannable = SpannableString(getString(R.string.doctor_on_cal, doctor.timeLeft))
                // Bolds the last timeLeft.length characters; for example, a timeLeft of "5 min"
                // bolds the final 5 characters, which is the time itself when the formatted string
                // ends with it.
                spannable.setSpan(StyleSpan(Typeface.BOLD), spannable.length - doctor.timeLeft.length, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                requireView().findViewById<TextView>(R.id.tvActionDoctorBusy).text = spannable
            }
            else                    -> {
                requireView().findViewById<View>(R.id.vOnlineIndicator).background = context?.drawable(R.drawable.offline)
                requireView().findViewById<TextView>(R.id.tvActionChat).gone()
                requireView().findViewById<TextView>(R.id.tvActionVoice).gone()
                requireView().findViewById<TextView>(R.id.tvActionVideo).gone()
                requireView().findViewById<TextView>(R.id.tvActionDoctorBusy).gone()
                requireView().findViewById<TextView>(R.id.tvActionDoctorOffline).show()
            }
        }
    }

    private fun TextView.setService(price: PriceDTO?) {
        enable()
        val amount = price?.amount
        // A null price, a null amount or an amount of 0 shows the free label; any other amount is
        // formatted into bath_s.
        text = if (amount != null && amount != 0) getString(R.string.bath_s, amount.toString()) else getString(R.string.free)
    }

    private fun expandBiography() {
        // Reports the state being switched to, because expanded is not flipped until the end of
        // the method.
        presenter?.docProfileExpanded(doctor(this)?.id, !expanded)
        requireView().findViewById<TextView>(R.id.tvSeeMore).apply {
            setText(if (expanded) R.string.see_more else R.string.see_less)
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, if (expanded) chevronDown else chevronUp, null)
        }
        (if (expanded) ValueAnimator.ofInt(aboutHeight, collapsedHeight) else ValueAnimator.ofInt(collapsedHeight , aboutHeight))
            .apply {
                addUpdateListener {
                    val value: Int = it.animatedValue as Int
                    val layoutParams = requireView().findViewById<View>(R.id.inclDoctorAbout).layoutParams
                    layoutParams.height = value
                    requireView().findViewById<View>(R.id.inclDoctorAbout).layoutParams = layoutParams
                }
                duration = TRANSITION_ANIMATION
            }.start()
        (if (expanded) ValueAnimator.ofInt(infoCollapsedHeight, infoHeight) else ValueAnimator.ofInt(infoHeight , infoCollapsedHeight))
            .apply {
                addUpdateListener {
                    val value: Int = it.animatedValue as Int
                    val layoutParams = requireView().findViewById<View>(R.id.inclDoctorInfo).layoutParams
                    layoutParams.height = value
                    requireView().findViewById<View>(R.id.inclDoctorInfo).layoutParams = layoutParams
                }
                duration = TRANSITION_ANIMATION
            }.start()
        // Flipped only after both animators have read the old value, so the direction chosen above
        // matches the label that was set.
        expanded = !expanded
    }

    override fun onResume() {
        // Reports the doctor from the arguments on every resume, before the base class resumes.
        presenter?.logDisplayDoctorDetail(doctor(this))
        super.onResume()
    }

    override fun provideView(): DoctorDetailsFragment {
        return this
    }
}
