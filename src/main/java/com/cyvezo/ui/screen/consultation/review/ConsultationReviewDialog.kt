/*
 * Modal dialog that collects a one-to-five star rating and a free-text review for a finished
 * consultation and passes them to ConsultationReviewPresenter. The show factory stores the doctor
 * and consultation IDs in the arguments. Star taps update rate, whose setter repaints the stars,
 * and the submit button hands everything to the presenter. Results come back through onReviewSend,
 * which chooses how MainActivity is reopened.
 */
package com.cyvezo.ui.screen.consultation.review

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.cyvezo.R
import com.cyvezo.services.utils.KeyboardUtils
import com.cyvezo.services.utils.LocalDataStorage
import com.cyvezo.ui.base.dialog.def.AbsViewDialogFragment
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.util.ext.drawable
import com.cyvezo.util.ext.onClick

class ConsultationReviewDialog :
    AbsViewDialogFragment<ConsultationReviewPresenter, ConsultationReviewPresenter.View>(),
    ConsultationReviewPresenter.View {

    companion object {

        private const val EXTRA_DOCTOR_ID = "extra-doctor-id"
        private const val EXTRA_CONSULTATION_ID = "extra-consultation-id"

        /**
         * Throws only when the fragment has no arguments; Bundle.getLong returns 0 for an absent
         * key.
         */
        private val ConsultationReviewDialog.doctorId: Long
            get() = arguments?.getLong(EXTRA_DOCTOR_ID) ?: throw IllegalArgumentException("DoctorId must be set")

        private val ConsultationReviewDialog.consultationId: String
            get() = arguments?.getString(EXTRA_CONSULTATION_ID) ?: throw IllegalArgumentException("ConsultationId must be set")

        fun show(context: Context, doctorId: Long, consultationId: String) {
            val frag = ConsultationReviewDialog()
            frag.arguments = bundleOf(EXTRA_DOCTOR_ID to doctorId, EXTRA_CONSULTATION_ID to consultationId)
            frag.isCancelable = false
            with((context as? FragmentActivity)?.supportFragmentManager) {
                if (this != null) frag.show(this, tag())
            }
        }

        fun tag(): String = "ConsultationReviewDialog"
    }

    override fun provideLayout() = R.layout.dialog_consultation_review

    override fun providePresenter() = ConsultationReviewPresenter()

    override fun provideView() = this

    /**
     * Loaded on first use, which happens in the rate setter after a star tap, when the fragment is
     * attached.
     */
    private val unselectedStarDrawable by lazy { context!!.drawable(R.drawable.ic_rating_star_grayed_32dp) }

    private val selectedStarDrawable by lazy { context!!.drawable(R.drawable.ic_rating_star_gold_32dp) }

    /**
     * The initial 5 goes straight to the backing field without running the setter, so the star
     * images start as the layout defines them.
     */
    private var rate: Int = 5
        /**
         * A value n lights stars 1 through n: rate = 3 turns stars 1-3 gold and stars 4-5 grey.
         */
        private set(value) {
            field = value
            root.findViewById<ImageView>(R.id.ivStar1).setImageDrawable(if (value >= 1) selectedStarDrawable else unselectedStarDrawable)
            root.findViewById<ImageView>(R.id.ivStar2).setImageDrawable(if (value >= 2) selectedStarDrawable else unselectedStarDrawable)
            root.findViewById<ImageView>(R.id.ivStar3).setImageDrawable(if (value >= 3) selectedStarDrawable else unselectedStarDrawable)
            root.findViewById<ImageView>(R.id.ivStar4).setImageDrawable(if (value >= 4) selectedStarDrawable else unselectedStarDrawable)
            root.findViewById<ImageView>(R.id.ivStar5).setImageDrawable(if (value >= 5) selectedStarDrawable else unselectedStarDrawable)
        }

    override fun onViewCreated(view: View) {
        view.findViewById<ImageView>(R.id.ivStar1).onClick { rate = 1 }
        view.findViewById<ImageView>(R.id.ivStar2).onClick { rate = 2 }
        view.findViewById<ImageView>(R.id.ivStar3).onClick { rate = 3 }
        view.findViewById<ImageView>(R.id.ivStar4).onClick { rate = 4 }
        view.findViewById<ImageView>(R.id.ivStar5).onClick { rate = 5 }

        // Wrapping with no line cap lets the review grow downward instead of scrolling sideways.
        view.findViewById<EditText>(R.id.etReview).setHorizontallyScrolling(false)
        view.findViewById<EditText>(R.id.etReview).maxLines = Integer.MAX_VALUE
        // The lambda's view is the EditText; losing focus dismisses the keyboard through
        // KeyboardUtils.
        view.findViewById<EditText>(R.id.etReview).setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) KeyboardUtils.closeKeyboard(view) }

        view.findViewById<Button>(R.id.btnSubmit).onClick {
            // Sends the current rate, which is 5 if no star was tapped; with a null presenter the
            // tap does nothing.
            presenter?.submitReview(consultationId, rate, view.findViewById<EditText>(R.id.etReview).text.toString(), doctorId)
        }
    }

    override fun onReviewSend(rate: Int) {
        val context = context ?: return
        // A rating of 4 or 5 while isAppRating is false reopens MainActivity with action 11;
        // anything else, such as rate 3, or rate 5 with the flag set, uses plain startTop.
        if (rate >= 4 && LocalDataStorage.instance.isAppRating.not()) MainActivity.startTopWithAction(
            context,
            action = 11
        ) else MainActivity.startTop(context)
    }
}
