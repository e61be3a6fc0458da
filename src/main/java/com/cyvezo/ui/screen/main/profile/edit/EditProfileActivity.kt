/*
 * Shows an editable profile form for the patient passed in the launching intent and lets the user
 * change name, email, birthday, sex, province and photo, or log out. The presenter fills the form
 * through setPatient and setProvinces. On back press the fields are compared with the presenter's
 * patient. A save or discard dialog appears only when something differs, and a save goes to the
 * presenter, whose onProfileSaved callback returns the patient as an OK result under the same
 * extra key used at launch. A picked photo is sent to the presenter at once, outside the
 * back-press flow.
 */
package com.cyvezo.ui.screen.main.profile.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.cyvezo.R
import com.cyvezo.data.pojo.Gender
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.ProvinceDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.splash.SplashActivity
import com.cyvezo.util.ext.DEFAULT_FORMATTER
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.startForResult
import com.cyvezo.util.ext.toDate
import com.cyvezo.util.ext.toText
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import kotlinx.android.synthetic.main.activity_edit_profile.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.io.File

class EditProfileActivity : AbsToolbarActivity<EditProfilePresenter, EditProfilePresenter.View>(),
    EditProfilePresenter.View {

    private val model: EditProfileViewModel by viewModel()
    /**
     * Set only when the user picks from the province list, so every read checks isInitialized
     * first and an untouched selector keeps the patient's current province.
     */
    private lateinit var selectedProvinceDTO: ProvinceDTO

    override fun provideToolbar(): Toolbar = findViewById<Toolbar>(R.id.toolbar)!!

    override fun providePresenter(): EditProfilePresenter = EditProfilePresenter()

    override fun provideView(): EditProfileActivity = this

    override fun provideLayout(): Int? = R.layout.activity_edit_profile

    /**
     * Comes from the launching intent's extra and is null when the screen was started without a
     * patient.
     */
    override fun providePatient(): PatientDTO? = patient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.edit_profile)
        setDefaultToolbarNavigation()

        ivProfileImage.onClick { openAttachmentDialog() }
        // Logout runs only after the user confirms, and the presenter reports completion through
        // onLoggedOut.
        tvLogout.onClick { showDialog(getString(R.string.log_out),
            getString(R.string.logout_confirm),
            getString(R.string.yes), { presenter?.logout() },
            getString(R.string.no)) }
    }

    override fun onBackPressed() {
        if (isUserDataChanged) {
            // This runs only when something differs, and it uses the patient's province until
            // one is picked in lsProvidence.
            val dto = PatientDTO(firstName = letFirstName.text.toString(),
                lastName = letLastName.text.toString(),
                email = letEmail.text.toString(),
                birthDate = dptvBirthday.dateTime?.toDate()
                    ?.toText { formatter = DEFAULT_FORMATTER },
                sex = (if (sexSelector.isMaleChecked) Gender.MALE else Gender.FEMALE).value,
                province = if (::selectedProvinceDTO.isInitialized) selectedProvinceDTO.id
                else presenter?.patient?.get()?.province)
            showConfirmDialog(dto)
        } else {
            // With no changes the screen closes without setting a result, so a caller using
            // startForResult sees no RESULT_OK.
            finish()
        }
    }

    private fun showConfirmDialog(dto: PatientDTO) {
        // Discard closes without saving, while Save only hands the dto to the presenter, and the
        // screen stays open until onProfileSaved is called.
        showDialog(getString(R.string.do_you_want_to_save_changes),
            getString(R.string.discard), { finish() },
            getString(R.string.save),
            { presenter?.saveProfile(dto) })
    }

    override fun onProfileSaved() {
        // The result carries the presenter's patient rather than the dto built in onBackPressed,
        // and the !! throws if the presenter or its patient is null.
        setSuccessResult(presenter?.patient?.get()!!)
        finish()
    }

    override fun onPhotoChanged(file: File) {
        ivProfileImage.loadFit(file)
    }

    override fun setPatient(patient: PatientDTO?) {
        patient ?: return
        ivProfileImage.loadFit(patient.photo)
        tvPhoneNumber.text = patient.phoneNumber
        letFirstName.text = patient.firstName
        letLastName.text = patient.lastName
        // An unparsable birth date only gets logged and leaves the picker at its current value.
        try {
            dptvBirthday.dateTimeLong =
                patient.birthDate.toString().toDate { formatter = DEFAULT_FORMATTER }.time
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Male is checked only when sex equals Gender.MALE's value, so any other value, including
        // null, shows as not male.
        sexSelector.isMaleChecked = patient.sex == Gender.MALE.value

        letEmail.text = patient.email
        lsProvidence.defValue = patient.provinceDTO
    }

    override fun setProvinces(provinces: List<ProvinceDTO>) {
        lsProvidence.setItems(provinces) {
            // Runs on each selection and keeps the latest pick for the save dto and the change
            // check.
            selectedProvinceDTO = it
        }
    }

    override fun onFileReady(file: File,
                             type: AttachmentSupportView.AttachmentType,
                             isFromFile: Boolean,
                             vararg pathThrough: Any?) {
        // the array itself is handed on as a single pass-through element
        super.onFileReady(file, type, isFromFile, pathThrough)
        // The photo is saved right away, not deferred to the confirm dialog, and onPhotoChanged
        // then shows the new file.
        presenter?.saveProfilePhoto(file)
    }

    override fun onLoggedOut() {
        // Local user data is cleared before the splash screen is opened at the top of the task.
        model.clearUserData()
        SplashActivity.startTop(this)
    }

    // true unless every form field still matches the loaded patient
    private val isUserDataChanged
        get() = presenter?.patient?.get()?.let {
            // If the stored birth date fails to parse, the left side becomes null, which never
            // equals the picker's long, so the form counts as changed. A missing patient also
            // counts as changed through the ?: true fallback.
            it.firstName != letFirstName.text ||
                    it.lastName != letLastName.text ||
                    (try {
                        it.birthDate.toString().toDate { formatter = DEFAULT_FORMATTER }.time
                    } catch (e: Exception) {
                        null
                    }) != dptvBirthday.dateTimeLong ||
                    it.email != letEmail.text ||
                    it.sex != sexSelector.sexValue ||
                    (::selectedProvinceDTO.isInitialized && it.province != selectedProvinceDTO.id)
        } ?: true

    companion object {
        /**
         * The same key carries the patient into the screen and back out in the result.
         */
        private const val EXTRA_PATIENT = "extra-patient"

        private fun EditProfileActivity.patient() =
            intent?.getParcelableExtra<PatientDTO?>(EXTRA_PATIENT)

        private fun EditProfileActivity.setSuccessResult(patient: PatientDTO) {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PATIENT, patient))
        }

        /**
         * Both startForResult overloads use this code, and isThisActivityResult matches against
         * it.
         */
        private const val REQUEST_CODE = 1001
        fun intent(context: Context, patient: PatientDTO? = null): Intent = context.create(navConfig {
            clazz = EditProfileActivity::class.java
        }).putExtra(EXTRA_PATIENT, patient)

        fun start(context: Context, patient: PatientDTO? = null) {
            intent(context, patient).start(context)
        }

        fun startForResult(activity: Activity, patient: PatientDTO? = null) {
            intent(activity, patient).startForResult(activity, REQUEST_CODE)
        }

        fun startForResult(fragment: Fragment, patient: PatientDTO? = null) {
            intent(fragment.requireContext(), patient).startForResult(fragment, REQUEST_CODE)
        }

        /**
         * Reads the saved patient back from the result intent set by setSuccessResult.
         */
        fun getData(data: Intent) = data.getParcelableExtra<PatientDTO>(EXTRA_PATIENT)
        fun isThisActivityResult(requestCode: Int) = REQUEST_CODE == requestCode
    }

}
