/*
 * Shows and edits the user's health profile: weight, height, four free-text fields and a checked
 * list of special-info items. The presenter fills the form through setHealthData and keeps the
 * loaded record, which isUserDataChanged compares against the form. Pressing back with unsaved
 * edits builds a HealthDTO from the form and opens a discard/save dialog. Saving hands the DTO to
 * the presenter, and onProfileUpdated then closes the screen.
 */
package com.cyvezo.ui.screen.main.profile.personalhealth

import android.content.Context
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.Toolbar
import com.cyvezo.R
import com.cyvezo.services.rest.dto.HealthDTO
import com.cyvezo.services.rest.dto.SpecialInfoDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.start
import kotlinx.android.synthetic.main.activity_personal_health.*

class PersonalHealthActivity : AbsToolbarActivity<PersonalHealthPresenter, PersonalHealthPresenter.View>(),
    PersonalHealthPresenter.View {

    companion object {
        /**
         * Opens this screen through the shared navConfig helper; it takes no extras, so all data
         * comes from the presenter.
         */
        fun start(context: Context) {
            context.start(navConfig { clazz = PersonalHealthActivity::class.java })
        }
    }

    override fun provideToolbar(): Toolbar {
        return this.toolbar
    }

    override fun provideLayout(): Int? {
        return R.layout.activity_personal_health
    }

    override fun providePresenter(): PersonalHealthPresenter {
        return PersonalHealthPresenter()
    }

    override fun provideView(): PersonalHealthActivity {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.personal_health)
        setDefaultToolbarNavigation()
    }

    // Each multi-line field has horizontal scrolling turned off and no line limit, so long text
    // wraps and the field grows instead of scrolling sideways.
    override fun setupView() {
        this.etDrugAllergy.setHorizontallyScrolling(false)
        this.etDrugAllergy.maxLines = Integer.MAX_VALUE

        this.etChronicDiseases.setHorizontallyScrolling(false)
        this.etChronicDiseases.maxLines = Integer.MAX_VALUE

        this.etPreviousOperations.setHorizontallyScrolling(false)
        this.etPreviousOperations.maxLines = Integer.MAX_VALUE

        this.etFamilyMedicalHistory.setHorizontallyScrolling(false)
        this.etFamilyMedicalHistory.maxLines = Integer.MAX_VALUE
    }

    override fun onBackPressed() {
        if (isUserDataChanged()) {
            // Input that is blank or not an integer becomes 0, and the value is made positive and
            // capped at 220. For example "-250" becomes 250 and then 220, while "abc" becomes 0.
            // Height uses the same rule.
            val weight = Integer.min(Math.abs(this.etWeight.text.toString().toIntOrNull() ?: 0), 220)
            val height = Integer.min(Math.abs(this.etHeight.text.toString().toIntOrNull() ?: 0), 220)
            val allergy = this.etDrugAllergy.text.toString()
            val disease = this.etChronicDiseases.text.toString()
            val prevOperation = this.etPreviousOperations.text.toString()
            val familyHistory = this.etFamilyMedicalHistory.text.toString()
            // A checked item with a null id is mapped to -1 and then dropped, so only real ids are
            // sent.
            val specialInfo = this.tvRemarks.checkedList.map { (it as SpecialInfoDTO).id ?: -1 }
                .filter { it != -1 }
            showConfirmDialog(
                HealthDTO(
                    weight = weight,
                    height = height,
                    allergy = allergy,
                    disease = disease,
                    prevOperation = prevOperation,
                    familyHistory = familyHistory,
                    specialInfo = specialInfo.toMutableList()
                )
            )
        } else {
            super.onBackPressed()
        }
    }

    private fun showConfirmDialog(healthDTO: HealthDTO) {
        // Discard closes without saving; save leaves the screen open until onProfileUpdated is
        // called.
        showDialog(getString(R.string.do_you_want_to_save_changes),
            getString(R.string.discard), { finish() },
            getString(R.string.save), { presenter?.updatePersonalHeath(healthDTO) })
    }

    override fun hideProgress() {
        super.hideProgress()
        // Fades the form holder to full opacity over 300 ms once loading ends.
        this.bdlHolder.animate().alpha(1f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(300)
            .start()
    }

    override fun setHealthData(heathData: HealthDTO) {
        // A null, zero or negative weight or height shows as an empty field, and an empty field
        // reads back as 0. This keeps an untouched form from counting as changed.
        this.etWeight.setText(if ((heathData.weight ?: 0) <= 0) "" else heathData.weight.toString())
        this.etHeight.setText(if ((heathData.height ?: 0) > 0) heathData.height.toString() else "")
        this.etDrugAllergy.setText(heathData.allergy)
        this.etChronicDiseases.setText(heathData.disease)
        this.etPreviousOperations.setText(heathData.prevOperation)
        this.etFamilyMedicalHistory.setText(heathData.familyHistory)
        // The checklist is filled from the full specialInfoDTOS objects, while the change check
        // compares only the specialInfo ids.
        this.tvRemarks.list = heathData.specialInfoDTOS ?: listOf()
    }

    override fun onProfileUpdated() {
        // Calls the superclass directly so the unsaved-changes check in this class's onBackPressed
        // is skipped after a successful save.
        super.onBackPressed()
    }

    private fun isUserDataChanged(): Boolean {
        // If there is no presenter or no loaded record, the form counts as changed, so back always
        // asks before leaving.
        val heathData = presenter?.heath?.get() ?: return true
        // Empty fields and missing stored values both count as 0, so they match each other. Both
        // id lists are sorted so the order of checked items does not matter.
        return (heathData.weight ?: 0) != (this.etWeight.text.toString().toIntOrNull() ?: 0)
                || (heathData.height ?: 0) != (this.etHeight.text.toString().toIntOrNull() ?: 0)
                || heathData.allergy != this.etDrugAllergy.text.toString()
                || heathData.disease != this.etChronicDiseases.text.toString()
                || heathData.prevOperation != this.etPreviousOperations.text.toString()
                || heathData.familyHistory != this.etFamilyMedicalHistory.text.toString()
                || heathData.specialInfo?.sortedBy { it } != this.tvRemarks.checkedList
            .map { (it as SpecialInfoDTO).id ?: -1 }
            .filter { it != -1 }
            .sortedBy { it }
    }
}
