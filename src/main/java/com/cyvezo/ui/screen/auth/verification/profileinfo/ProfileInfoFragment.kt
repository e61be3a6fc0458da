/*
 * Collects a new user's first name, last name, birthday, sex and optional profile photo during
 * verification, checks them, and passes a PatientDTO plus the photo file to ProfileInfoPresenter.
 * The fields can be filled in two ways: from a UserInfoViewData stored in the fragment arguments,
 * which is restored in onViewCreated, or from a PatientDTO that CorporateInfoDialog hands back
 * through corporateResult. The photo file is shared state: onFileReady and the restore step set
 * it, and submitting and collectViewData read it. A successful save updates the shared
 * VerificationViewModel and then starts MainActivity.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.data.pojo.Gender
import com.cyvezo.services.rest.dto.CompanyDTO
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.base.activity.AbsLangActivity
import com.cyvezo.ui.base.fragment.AbsViewFragment
import com.cyvezo.ui.screen.auth.verification.VerificationActivity
import com.cyvezo.ui.screen.auth.verification.VerificationViewModel
import com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo.CorporateInfoDialog
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.view.SexSelectorView
import com.cyvezo.ui.view.text.DatePickerTextView
import com.cyvezo.ui.view.text.LabeledEditText
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class ProfileInfoFragment : AbsViewFragment<ProfileInfoPresenter, ProfileInfoPresenter.View>(), ProfileInfoPresenter.View {
	companion object {
		private const val EXTRA_USER_INFO = "extra_user_info"

		/**
		 * Is null when the fragment has no arguments or addToBundle was never called on it.
		 */
		private val ProfileInfoFragment.userInfoBackup: ProfileInfoFragment.UserInfoViewData?
			get() = arguments?.getParcelable(EXTRA_USER_INFO)

		fun tag() = "ProfileInfoFragment"

		fun instance() = ProfileInfoFragment()

		/**
		 * Adds to the existing arguments bundle, or to a new one, so other extras are kept, and
		 * returns the same fragment; a null userInfo is stored as null, which restoreViewData
		 * ignores.
		 */
		fun addToBundle(fragment: ProfileInfoFragment, userInfo: ProfileInfoFragment.UserInfoViewData?): ProfileInfoFragment {
			return fragment.apply {
				arguments = (arguments ?: Bundle()).apply {
					putParcelable(EXTRA_USER_INFO, userInfo)
				}
			}
		}
	}

	data class UserInfoViewData(
		var firstName: String? = null,
		var lastName: String? = null,
		var birthDate: Long? = null,
		var sex: Boolean? = null,
		var profileImage: String? = null) : Parcelable {

		/**
		 * Reads the fields in the same order writeToParcel writes them; the nullable Long and
		 * Boolean each come after an int flag where 0 means null, so sex=false is written as 1
		 * then 0 and read back as false, not null.
		 */
		constructor(parcel: Parcel) : this(
			parcel.readString(),
			parcel.readString(),
			if (parcel.readInt() == 0) null else parcel.readLong(),
			if (parcel.readInt() == 0) null else parcel.readInt() != 0,
			parcel.readString()
		)

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeString(firstName)
			parcel.writeString(lastName)
			birthDate?.let {
				parcel.writeInt(1)
				parcel.writeLong(it)
			} ?: parcel.writeInt(0)
			sex?.let {
				parcel.writeInt(1)
				parcel.writeInt((if (it) 1 else 0))
			} ?: parcel.writeInt(0)
			parcel.writeString(profileImage)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Parcelable.Creator<UserInfoViewData> {
			override fun createFromParcel(parcel: Parcel): UserInfoViewData {
				return UserInfoViewData(parcel)
			}

			override fun newArray(size: Int): Array<UserInfoViewData?> {
				return arrayOfNulls(size)
			}
		}

	}

	/**
	 * The chosen or restored profile photo; when it is null the profile is submitted without an
	 * image.
	 */
	private var file: File? = null

	private val model: VerificationViewModel by sharedViewModel()

	/**
	 * On a company click, the choice is logged and the dialog opens with that company preselected;
	 * if the presenter or its companies value is missing, the click does nothing.
	 */
	private val companiesAdapter: CompaniesAdapter by lazy {
		CompaniesAdapter().apply {
			onItemClick {
				presenter?.logCorporateAccountSelected(it)
				CorporateInfoDialog.show(context, (presenter?.companies?.get() ?: return@onItemClick), it, corporateResult)
			}
		}
	}

	/**
	 * Callback from CorporateInfoDialog; a null result leaves every field as it is. The birthday
	 * is parsed as yyyy-MM-dd, and a parse failure is only logged, so the names are already filled
	 * but the birthday is not; sex 1 means male and any other value female.
	 */
	val corporateResult: (PatientDTO?) -> Unit = { user: PatientDTO? ->
		user?.let {
			requireView().findViewById<LabeledEditText>(R.id.letFirstName).text = it.firstName
			requireView().findViewById<LabeledEditText>(R.id.letLastName).text = it.lastName
			try {
				requireView().findViewById<DatePickerTextView>(R.id.dptvBirthday).dateTimeLong = dateFormat.parse("${it.birthDate}").time
			} catch (e: Exception) {
				Timber.e(e)
			}
			requireView().findViewById<SexSelectorView>(R.id.sexSelector).isMaleChecked = it.sex == 1
		}
	}

	// Names containing digits are rejected
	private val pattern = Pattern.compile(".*\\d+.*")
	/**
	 * The same pattern parses dialog birthdays and formats the birthday that is submitted, using
	 * the default locale.
	 */
	private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

	override fun provideLayout(): Int {
		return R.layout.fragment_profile_info
	}

	override fun providePresenter(): ProfileInfoPresenter {
		return ProfileInfoPresenter()
	}

	override fun provideTag(): String {
		return tag()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<CircleImageView>(R.id.ivProfilePicture).onClick {
			openAttachmentDialog()
		}

		// Opens the same dialog as a company click, but with no company preselected.
		requireView().findViewById<Button>(R.id.btnLetsGo).onClick { CorporateInfoDialog.show(requireContext(), (presenter?.companies?.get() ?: return@onClick), null, corporateResult) }
		requireView().findViewById<Button>(R.id.btnSaveProfile).onClick { trySubmitUserInfo() }
		requireView().findViewById<RecyclerView>(R.id.rvCompanies).apply {
			isNestedScrollingEnabled = false
			adapter = companiesAdapter
		}
		updateLanguageSwitch()
		requireView().findViewById<ImageView>(R.id.ivLanguage).setOnClickListener { toggleLanguage() }
		// Runs after the listeners and adapter are set, so restored values replace the layout
		// defaults.
		userInfoBackup.let {
			restoreViewData(it)
		}
	}

	private fun restoreViewData(userInfoBackup: UserInfoViewData?) {
		if (userInfoBackup == null) return
		userInfoBackup.firstName?.let { requireView().findViewById<LabeledEditText>(R.id.letFirstName).text = it }
		userInfoBackup.lastName?.let { requireView().findViewById<LabeledEditText>(R.id.letLastName).text = it }
		userInfoBackup.birthDate?.let {
			// A stored 0 is treated as no birthday and leaves the picker unset.
			if (it != 0L) requireView().findViewById<DatePickerTextView>(R.id.dptvBirthday).dateTimeLong = userInfoBackup.birthDate
		}
		// When sex is missing, male is selected.
		requireView().findViewById<SexSelectorView>(R.id.sexSelector).isMaleChecked = userInfoBackup.sex ?: true
		userInfoBackup.profileImage?.let {
			// collectViewData stores the photo as a file URI string, and its path turns it back
			// into a File; if it has no path, file stays as it was.
			Uri.parse(it).path?.let { path ->
				file = File(path).apply { requireView().findViewById<CircleImageView>(R.id.ivProfilePicture).load(this) }
			}
		}
	}

	/**
	 * English switches to "th" and any other language switches to English; the icon is then
	 * refreshed to match.
	 */
	private fun toggleLanguage() {
		(activity as VerificationActivity).apply {
			when (getCurrentLanguage()) {
				Locale.ENGLISH -> setLanguage("th")
				else -> setLanguage(Locale.ENGLISH)
			}
		}
		updateLanguageSwitch()
	}

	/**
	 * Only the language code is compared, so an English locale with a country part still shows the
	 * English icon.
	 */
	private fun updateLanguageSwitch() {
		requireView().findViewById<ImageView>(R.id.ivLanguage).setImageResource(
			if ((activity as VerificationActivity).getCurrentLanguage().language == Locale.ENGLISH.language)
				R.drawable.bg_sw_language_en
			else
				R.drawable.bg_sw_language_th)
	}

	/**
	 * The isFinished flag goes to the shared model before the main screen opens on top.
	 */
	override fun onProfileSaved(patientDTO: PatientDTO) {
		model.updateRegistration(patientDTO.isFinished)
		MainActivity.startTop(requireContext())
	}

	/**
	 * Only image attachments replace the photo; other types are handled only by the base class.
	 */
	override fun onFileReady(file: File, type: AttachmentSupportView.AttachmentType, isFromFile: Boolean, vararg pathThrough: Any?) {
		super.onFileReady(file, type, isFromFile, *pathThrough)
		if (type == AttachmentSupportView.AttachmentType.IMAGE) {
			this.file = file
			requireView().findViewById<CircleImageView>(R.id.ivProfilePicture).load(file)
		}
	}

	override fun onCompaniesFetched(items: List<CompanyDTO>) {
		companiesAdapter.list = items
	}

	/**
	 * Checks run in order and only the first failure shows an error. A name must not be blank,
	 * must have at least 2 characters and must contain no digit: "A" fails the length check and
	 * "Ann2" matches the digit pattern. The text is non-null past the blank check. The birthday
	 * must also be set.
	 */
	private fun trySubmitUserInfo() {
		when {
			requireView().findViewById<LabeledEditText>(R.id.letFirstName).text.isNullOrBlank() -> showError(R.string.empty_first_name_error)
			requireView().findViewById<LabeledEditText>(R.id.letFirstName).text!!.length < 2
				|| pattern.matcher(requireView().findViewById<LabeledEditText>(R.id.letFirstName).text).matches() -> showError(R.string.enter_valid_first_name)
			requireView().findViewById<LabeledEditText>(R.id.letLastName).text.isNullOrBlank() -> showError(R.string.empty_last_name_error)
			requireView().findViewById<LabeledEditText>(R.id.letLastName).text!!.length < 2
				|| pattern.matcher(requireView().findViewById<LabeledEditText>(R.id.letLastName).text).matches() -> showError(R.string.enter_valid_last_name)
			requireView().findViewById<DatePickerTextView>(R.id.dptvBirthday).dateTime == null -> showError(R.string.enter_correct_birthday)
			else -> submitUserInfo()
		}
	}

	private fun submitUserInfo() {
		// Is null when the host is not an AbsLangActivity, and that null is still passed to
		// formatLang.
		val language = (activity as? AbsLangActivity)?.getCurrentLanguage()?.language
		presenter?.submitUserInfo(PatientDTO().apply {
			firstName = requireView().findViewById<LabeledEditText>(R.id.letFirstName).text.toString()
			lastName = requireView().findViewById<LabeledEditText>(R.id.letLastName).text.toString()
			birthDate = dateFormat.format(requireView().findViewById<DatePickerTextView>(R.id.dptvBirthday).dateTime?.toDate())
			// The male/female choice is mapped to the numeric Gender value the DTO expects.
			sex = (if (requireView().findViewById<SexSelectorView>(R.id.sexSelector).isMaleChecked) Gender.MALE else Gender.FEMALE).value
			this.lang = PatientDTO.formatLang(language)
		}, file)
	}

	/**
	 * Takes a snapshot of the form that addToBundle can store and restoreViewData can apply later;
	 * the photo is kept as a file URI string, not as a File.
	 */
	fun collectViewData() = UserInfoViewData(
		"${requireView().findViewById<LabeledEditText>(R.id.letFirstName).text}",
		"${requireView().findViewById<LabeledEditText>(R.id.letLastName).text}",
		requireView().findViewById<DatePickerTextView>(R.id.dptvBirthday).dateTimeLong,
		requireView().findViewById<SexSelectorView>(R.id.sexSelector).isMaleChecked,
		file?.let { Uri.fromFile(it).toString() }
	)

	override fun provideView(): ProfileInfoFragment {
		return this
	}
}
