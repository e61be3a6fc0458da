/*
 * Shows the patient's profile screen: name and photo, a horizontal carousel of account cards,
 * order-status shortcuts with count badges, and links to other screens. onViewCreated wires the
 * click handlers, starts LiveData observers on ProfileViewModel, OrderViewModel and CartViewModel,
 * then requests user info. The profile observer fills the header and carousel, while the fetch
 * result is only read for errors. Badge counts come from OrderViewModel's badge LiveData, and
 * every cart size change triggers a new badge fetch. Failures are shown as dialogs on the parent
 * fragment manager.
 */
package com.cyvezo.ui.screen.main.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvezo.R
import com.cyvezo.data.pojo.Profile
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo.CorporateInfoDialog
import com.cyvezo.ui.screen.main.AbsMainViewFragment
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.ui.screen.main.profile.consultations.ConsultationsActivity
import com.cyvezo.ui.screen.main.profile.edit.EditProfileActivity
import com.cyvezo.ui.screen.main.profile.emdrecords.EMedicalRecordsActivity
import com.cyvezo.ui.screen.main.profile.favoritedoc.FavoriteDoctorsActivity
import com.cyvezo.ui.screen.main.profile.personalhealth.PersonalHealthActivity
import com.cyvezo.ui.screen.main.profile.settings.SettingsActivity
import com.cyvezo.ui.screen.main.profile.support.SupportActivity
import com.cyvezo.ui.screen.main.profile.transactions.TransactionHistoryActivity
import com.cyvezo.ui.screen.payment.PaymentActivity
import com.cyvezo.ui.screen.payment.card.CardActivity
import com.cyvezo.ui.screen.store.ext.observing
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.ui.OrderActivity
import com.cyvezo.ui.screen.store.ui.dialog.DecisionDialog
import com.cyvezo.ui.screen.store.ui.dialog.InformationDialog
import com.cyvezo.ui.screen.store.ui.dialog.NetworkConnectionDialog
import com.cyvezo.ui.screen.store.viewmodel.OrderViewModel
import com.cyvezo.util.ext.loadFit
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.snap
import com.cyvezo.viewmodel.CartViewModel
import com.cyvezo.viewmodel.ProfileViewModel
import kotlinx.android.synthetic.main.fragment_main_profile.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The fragment acts as its own presenter View; the base class gets layout, presenter, view and tag
 * through the provide overrides below.
 */
class ProfileFragment :
    AbsMainViewFragment<ProfilePresenter, ProfilePresenter.View>(),
    ProfilePresenter.View {

    companion object {

        fun instance(): ProfileFragment {
            return ProfileFragment()
        }

        fun tag(): String = "ProfileFragment"
    }

    /**
     * Koin's sharedViewModel scopes the cart and order models to the host activity, so other
     * fragments see the same instances; the profile model below belongs to this fragment only.
     */
    private val cartViewModel: CartViewModel by sharedViewModel()
    private val profileViewModel: ProfileViewModel by viewModel()
    private val orderViewModel: OrderViewModel by sharedViewModel()

    override fun provideLayout(): Int = R.layout.fragment_main_profile

    override fun providePresenter(): ProfilePresenter = ProfilePresenter()

    override fun provideView(): ProfileFragment = this

    override fun provideTag(): String = ProfileFragment.tag()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Edit Profile — open EditProfileActivity for result
        ivProfileImage.onClick(
            also = arrayOf(
                tvFullName
            )
        ) {
            // Reads the current value without waiting, so if the profile has not loaded yet the
            // edit screen is started with a null patient.
            val profile = profileViewModel.profile().value
            EditProfileActivity.startForResult(this, profile?.patientDTO)
        }

        // Accounts carousel
        rvAccounts.apply {
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // First access creates the lazy adapter, so its action handlers are built at this
            // point.
            adapter = accountsAdapter
            snap()
        }

        // Cart
        btnCart.onClick {
            presenter?.logShoppingCart()
            context?.let { CartActivity.start(it) }
        }

        // Order status buttons
        btnToPay.onClick {
            presenter?.logToPay()
            activity?.let { act ->
                context?.let { ctx ->
                    val intent = Intent(ctx, OrderActivity::class.java).apply {
                        // The status extra is 1 for the to-pay button, 2 for to-ship and 3 for
                        // to-receive; the screen only starts when both activity and context are
                        // still attached.
                        putExtra("extra_order_status", 1)
                    }
                    act.startActivity(intent)
                }
            }
        }

        btnToShip.onClick {
            presenter?.logToShip()
            activity?.let { act ->
                context?.let { ctx ->
                    val intent = Intent(ctx, OrderActivity::class.java).apply {
                        putExtra("extra_order_status", 2)
                    }
                    act.startActivity(intent)
                }
            }
        }

        btnToReceive.onClick {
            presenter?.logToReceive()
            activity?.let { act ->
                context?.let { ctx ->
                    val intent = Intent(ctx, OrderActivity::class.java).apply {
                        putExtra("extra_order_status", 3)
                    }
                    act.startActivity(intent)
                }
            }
        }

        // Consultation history
        btnConsultationHistory.onClick {
            presenter?.logConsultationHistory()
            context?.let { ConsultationsActivity.start(it) }
        }

        // Medical records
        btnMedicalRecords.onClick {
            presenter?.logEMR()
            context?.let { EMedicalRecordsActivity.start(it) }
        }

        // Transaction history
        tvTransactionHistory.onClick {
            presenter?.logTransactionHistory()
            context?.let { TransactionHistoryActivity.start(it) }
        }

        // Favourite doctors
        tvFavouriteDoctors.onClick {
            presenter?.logFavDoctors()
            context?.let { FavoriteDoctorsActivity.start(it) }
        }

        // Contact support
        tvContactSupport.onClick {
            presenter?.logContactSupport()
            context?.let { SupportActivity.start(it) }
        }

        // Settings
        tvSettings.onClick {
            presenter?.logSettings()
            context?.let { SettingsActivity.start(it) }
        }

        // Personal health info screen
        btnPersonalHealth.onClick {
            presenter?.logPersonalHealth()
            context?.let { PersonalHealthActivity.start(it) }
        }

        // Observe order badge counts from OrderViewModel
        observeOrderBadges()

        // Refresh order badges whenever the cart size changes
        cartViewModel.cartSize().observe(viewLifecycleOwner) { updateOrderBadges() }

        // The profile observer is registered before the fetch below, so the header and carousel
        // fill in when the loaded profile is posted.
        observeUserInfo()

        fetchUserInfo()

    }

    /**
     * Action clicks branch on model.type: 0 opens top-up, 1 opens cards and 2 opens the corporate
     * info dialog; any other type and plain item clicks do nothing.
     */
    private val accountsAdapter: ProfileAccountAdapter by lazy {
        ProfileAccountAdapter().apply {
            onItemClick { }
            onActionClick { model ->
                when (model.type) {
                    0 -> {
                        presenter?.logTopUp()
                        PaymentActivity.start(this.context)
                    }

                    1 -> {
                        CardActivity.start(this.context)
                    }

                    2 -> {
                        presenter?.logAdd()
                        // When the dialog returns, user info is fetched again; if it also hands
                        // back patient data, the header updates at once instead of waiting for the
                        // fetch.
                        CorporateInfoDialog.show(this.context) { data ->
                            fetchUserInfo()
                            data?.let {
                                setPatientData(it)
                            } ?: return@show
                        }

                    }
                }
            }
        }
    }

    private fun observeOrderBadges() {
        // A badge is hidden when its count is zero or less, and its text is capped, e.g. 150 shows
        // "99+" while 99 shows "99".
        orderViewModel.getBadgeCount().observing(this) { badge ->
            tvBadgeCart.visibility =
                if (badge.cart > 0) View.VISIBLE else View.GONE
            tvBadgeToPay.visibility =
                if (badge.toPay > 0) View.VISIBLE else View.GONE
            tvBadgeToShip.visibility =
                if (badge.toShip > 0) View.VISIBLE else View.GONE
            tvBadgeToReceive.visibility =
                if (badge.toReceive > 0) View.VISIBLE else View.GONE

            tvBadgeCart.text =
                if (badge.cart > 99) "99+" else badge.cart.toString()
            tvBadgeToPay.text =
                if (badge.toPay > 99) "99+" else badge.toPay.toString()
            tvBadgeToShip.text =
                if (badge.toShip > 99) "99+" else badge.toShip.toString()
            tvBadgeToReceive.text =
                if (badge.toReceive > 99) "99+" else badge.toReceive.toString()
        }
    }

    private fun fetchUserInfo() {
        // A Success with null data counts as a failure. The text is the server message, or the
        // generic string when it is empty, with the code appended, e.g. "Not found [404]". It goes
        // to displayError as the title, so the body keeps the default error_occurred text.
        profileViewModel.getUserInfo(resources).observing(this) { result ->
            if (result is Result.Success) {
                val code = result.code
                val message = result.message
                if (result.data == null) {
                    displayError(
                        (if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message) +
                            " [$code]"
                    )
                }
            }

            if (result is Result.Error) {
                val code = result.code
                val message = result.message
                displayError(
                    (if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message) +
                        " [$code]"
                )
            }

            // The first handler does nothing here and the second finishes the host activity.
            if (result is Result.NetworkError) {
                displayNetworkErrorDialog(
                    NetworkConnectionDialog.NetworkConnectionHandler(
                        { },
                        { activity?.finish() }
                    )
                )
            }
        }
    }

    /**
     * Does the same header and carousel update as onProfileLoaded, but driven by the view model's
     * LiveData.
     */
    private fun observeUserInfo() {
        profileViewModel.profile().observing(this) { profile ->
            setPatientData(profile.patientDTO)
            accountsAdapter.setList(profile.accountsData)
        }
    }

    private fun displayError(
        title: String = "",
        message: String = getString(R.string.error_occurred),
        positiveButtonLabel: String = getString(R.string.ok),
        negativeButtonLabel: String? = null,
        onPositiveButtonClicked: () -> Unit = { },
        onNegativeButtonClicked: (() -> Unit)? = null
    ) {
        // A two-button DecisionDialog needs both a negative label and a callback; otherwise a
        // one-button InformationDialog is shown. Every call in this class passes only the title,
        // so it always gets the information dialog.
        if (onNegativeButtonClicked != null && negativeButtonLabel != null) {
            DecisionDialog.newInstance(
                DecisionDialog.DecisionDialogActionHandler(
                    onPositiveButtonClicked,
                    onNegativeButtonClicked
                ),
                DecisionDialog.DecisionDialogData(
                    title,
                    message,
                    positiveButtonLabel,
                    negativeButtonLabel
                )
            ).show(parentFragmentManager, "decision_error")
        } else {
            InformationDialog.newInstance(
                InformationDialog.InformationDialogActionHandler(onPositiveButtonClicked),
                InformationDialog.InformationDialogData(
                    title,
                    message,
                    positiveButtonLabel
                )
            ).show(parentFragmentManager, "information_error")
        }
    }

    fun displayNetworkErrorDialog(networkConnectionHandler: NetworkConnectionDialog.NetworkConnectionHandler) {
        val dialog =
            NetworkConnectionDialog.newInstance(networkConnectionHandler)
        // Each call shows a new dialog under the same tag.
        dialog.show(parentFragmentManager, "network_error")
    }

    override fun onStatusBarHeightCalculated(heightPx: Int) {
        // Push the ScrollView's top edge below the status bar.
        svHolder.layoutParams = (svHolder.layoutParams
            as? ViewGroup.MarginLayoutParams)?.apply {
            // Adds the status bar height to the existing top margin instead of replacing it, e.g.
            // 16px plus a 24px bar gives 40px, so each call pushes the view down further.
            setMargins(leftMargin, topMargin + heightPx, rightMargin, bottomMargin)
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Refreshes the profile and the cart each time the fragment becomes visible; onResume
        // fetches the cart as well, so both paths may request it.
        fetchUserInfo()
        cartViewModel.fetchCart()
    }

    override fun onResume() {
        super.onResume()
        cartViewModel.fetchCart()
    }

    /**
     * Presenter callback that fills the view the same way as observeUserInfo.
     */
    override fun onProfileLoaded(profile: Profile) {
        setPatientData(profile.patientDTO)
        accountsAdapter.setList(profile.accountsData)
    }

    private fun updateOrderBadges() {
        // Only failures are handled here; the counts shown come from the badge observer in
        // observeOrderBadges. On a network error the first handler retries this same fetch and the
        // second finishes the activity.
        orderViewModel.fetchBadgeCount().observing(this) { result ->
            if (result is Result.Error) {
                val code = result.code
                val message = result.message
                displayError(
                    (if (message.isNullOrEmpty()) getString(R.string.something_went_wrong) else message) +
                        " [$code]"
                )
            }
            if (result is Result.NetworkError) {
                displayNetworkErrorDialog(
                    NetworkConnectionDialog.NetworkConnectionHandler(
                        { updateOrderBadges() },
                        { activity?.finish() }
                    )
                )
            }
        }
    }

    override fun onCartLoaded(size: Int) {

    }

    private fun setPatientData(patientDTO: PatientDTO) {
        // Name is first and last name joined by one space; the photo is loaded from the DTO's url.
        tvFullName.text = ("${patientDTO.firstName} ${patientDTO.lastName}")
        ivProfileImage.loadFit(
            url = patientDTO.photo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only edit-profile results are used: a missing intent or no patient in it leaves the
        // header unchanged, and any other request code is just logged as an error.
        if (EditProfileActivity.isThisActivityResult(requestCode)) {
            if (data == null) return
            val patientDTO = EditProfileActivity.getData(data) ?: return
            setPatientData(patientDTO)
        } else {
            Timber.e("Unknown activity result with code: $requestCode")
        }
    }

}
