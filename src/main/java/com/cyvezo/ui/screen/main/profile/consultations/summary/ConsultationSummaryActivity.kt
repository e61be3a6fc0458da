/*
 * Shows a finished consultation's summary (history, diagnosis, recommendation, doctor) and its
 * prescription list, and lets the user read the chat log or check out the prescribed products. The
 * presenter pushes data in through the View callbacks: setConsultationDetails fills the text and
 * doctor, setPrescriptions or prescriptionsNotFound set up the list and checkout button, and
 * showChatHistory opens the chat log. The details block is measured once after a delayed post,
 * then collapsed, and tvSeeMore animates it between the collapsed and measured heights. Checkout
 * starts CheckOutActivity for a result, and a RESULT_OK reply closes this screen.
 */
package com.cyvezo.ui.screen.main.profile.consultations.summary

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvezo.R
import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.services.rest.dto.consultation.ConsultationHistoryDTO
import com.cyvezo.services.rest.dto.doctor.DoctorDetailsDTO
import com.cyvezo.services.rest.dto.prescriptions.PrescriptionProduct
import com.cyvezo.services.rest.dto.prescriptions.PrescriptionsDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.dialog.InstructionDialog
import com.cyvezo.ui.screen.consultation.ConsultationActivity
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.ui.screen.main.drugs.details.DrugDetailsActivity
import com.cyvezo.ui.screen.store.model.OrderProduct
import com.cyvezo.ui.screen.store.model.OrderProductInfo
import com.cyvezo.ui.screen.store.ui.CheckOutActivity
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.disable
import com.cyvezo.util.ext.drawable
import com.cyvezo.util.ext.enable
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.toDp
import kotlinx.android.synthetic.main.activity_consultation_summary.*

class ConsultationSummaryActivity :
    AbsToolbarActivity<ConsultationSummaryPresenter, ConsultationSummaryPresenter.View>(),
    ConsultationSummaryPresenter.View {

    private val chevronUp by lazy { drawable(R.drawable.ic_chevron_up_accent_18dp) }
    private val chevronDown by lazy { drawable(R.drawable.ic_chevron_down_accent_18dp) }

    // Full measured height of inclDetails; it stays 0 until the delayed post in
    // setConsultationDetails runs, so an earlier expand animates toward 0.
    private var detailsHeight = 0
    // COLLAPSING_HEIGHT passed through toDp and truncated to Int; this is the height the details
    // block is clamped to when collapsed.
    private val collapsedHeight by lazy { toDp(COLLAPSING_HEIGHT).toInt() }
    // Starts false, so the first tap on tvSeeMore expands the block.
    private var expanded = false

    private var doctor: DoctorDetailsDTO? = null

    // First lambda opens an instruction dialog for an item; second opens drug details for a
    // non-null product, passing the prescriptionId that prescriptionIdAddedProducts stamped on it.
    private val prescriptionsAdapter by lazy {
        PrescriptionsAdapter(
            { InstructionDialog.create(it).show(supportFragmentManager, "InstructionDialog") },
            { product ->
                product?.let {
                    DrugDetailsActivity.start(this, it.productId, false, it.prescriptionId)
                    // A null productId is logged as 0; source, price and position arguments are
                    // fixed values.
                    presenter?.logDrugDetailsView(it.productId ?: 0, "SHOP_PRESCRIPTION", 0.0, -1)
                }
            }
        )
    }

    override fun provideView() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.consultation_summary)
        setDefaultToolbarNavigation()

        btnReadHistory.onClick { presenter?.loadChatHistory() }
        tvSeeMore.onClick { expandDetails() }

        // Checkout stays disabled until setPrescriptions finds status OK and complete product
        // data.
        btnCheckOut.disable()
        btnBuyDrugs.gone()

        rvPrescriptions.setAdapter(prescriptionsAdapter)
        rvPrescriptions.setLayoutManager(LinearLayoutManager(this))
    }

    override fun provideToolbar(): Toolbar? {
        return toolbar
    }

    override fun provideConsultationId(): Long = consultationId()

    override fun setConsultationDetails(details: ConsultationHistoryDTO) {
        doctor = details.doctorUser

        details.summary?.let {
            tvHistory.text = it.history
            tvDiagnosis.text = it.diagnosis
            tvProceduralRecommendation.text = it.recommendation
        }

        doctorView.doctorDTO = details.doctorUser

        // Remember the full details height, then collapse and fade the content in
        post({
            // Read after the one second delay so the texts set above have been laid out; the
            // collapse below then uses this value as the expand target.
            detailsHeight = inclDetails.measuredHeight
            inclDetails.layoutParams = inclDetails.layoutParams.apply { height = collapsedHeight }
            llDataContainer
                .animate()
                .setDuration(300L)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .alpha(1f).start()

            llDataContainer.show()
        }, 1000L)
    }

    override fun setPrescriptions(prescriptionsDTO: PrescriptionsDTO) {
        // Status 0 enables checkout, 1 disables it, and any other value also disables it.
        when (prescriptionsDTO.prescriptionStatus) {
            EXPIRED -> btnCheckOut.disable()
            OK -> {
                btnCheckOut.enable()
                // The listener captures this prescriptionsDTO, so a later call to setPrescriptions
                // replaces it with the newer data.
                btnCheckOut.setOnClickListener {
                    presenter?.logPrescriptionCheckOut(prescriptionsDTO)
                    startActivityForResult(
                        Intent(this, CheckOutActivity::class.java).apply {
                            putExtra(
                                "extra_order_product",
                                preparePrescriptionForCheckOut(
                                    prescriptionsDTO.prescriptionId,
                                    prescriptionsDTO.items
                                )
                            )
                            putExtra("extra-src", "")
                            putExtra("extra_order_code", "")
                            putExtra("extra_session_token", prescriptionsDTO.sessionToken)
                        }, REQUEST_CHECK_OUT
                    )
                }
            }
            else -> btnCheckOut.disable()
        }

        // Runs after the status switch so one incomplete item overrides an OK status: with status
        // 0 and two items where one has a null productName, the button is enabled and then
        // disabled again.
        prescriptionsDTO
            .items
            ?.forEach {
                if (it.productInfo == null) {
                    btnCheckOut.disable()
                } else if (it.productInfo?.productName == null || it.productInfo?.productId == null) {
                    btnCheckOut.disable()
                }
            }

        btnBuyDrugs.gone()

        when {
            // A null or empty item list disables checkout whatever the status and shows the empty
            // view instead of the list.
            prescriptionsDTO.items.isNullOrEmpty() -> {
                btnCheckOut.disable()
                llEmptyView.show()
            }
            else -> {
                llEmptyView.gone()
                prescriptionsAdapter.setList(
                    prescriptionIdAddedProducts(
                        prescriptionsDTO.items,
                        prescriptionsDTO.prescriptionId
                    )
                )
            }
        }
    }

    // Changes each item in place rather than copying, so the adapter's click handler can pass
    // prescriptionId to DrugDetailsActivity.
    private fun prescriptionIdAddedProducts(
        items: List<PrescriptionProduct>?,
        prescriptionId: Long?
    ): List<PrescriptionProduct> =
        items
            .orEmpty()
            .onEach { it.prescriptionId = prescriptionId }

    private fun preparePrescriptionForCheckOut(
        prescriptionId: Long?,
        items: List<PrescriptionProduct>?
    ): ArrayList<OrderProduct> {
        // With no items or no prescriptionId the checkout receives an empty order list.
        return if (items.isNullOrEmpty() || prescriptionId == null)
            arrayListOf()
        else {
            arrayListOf<OrderProduct>()
                .also { list ->
                    items.forEach { item ->
                        val quantity = item.requiredQuantity
                        val productId = item.productInfo.productId
                        // Items without requiredQuantity or productId are skipped, so the order
                        // can hold fewer entries than the prescription; missing price and discount
                        // become 0, and other missing fields become empty or false.
                        if (quantity != null && productId != null) {
                            list.add(
                                OrderProduct(
                                    quantity,
                                    OrderProductInfo(
                                        productId = productId,
                                        netPrice = item.productInfo.netPrice?.toInt() ?: 0,
                                        discountPercent =
                                            item.productInfo.salesPriceDiscountPercent?.toInt() ?: 0,
                                        prescriptionId = prescriptionId.toInt(),
                                        productThumbnail = item.productInfo.productThumbnail.orEmpty(),
                                        productName = item.productInfo.productName.orEmpty(),
                                        displayProperty1 = item.productInfo.displayProperty1.orEmpty(),
                                        displayProperty2 = item.productInfo.displayProperty2.orEmpty(),
                                        prescriptionRequired =
                                            item.productInfo.prescriptionRequired ?: false
                                    )
                                )
                            )
                        }
                    }
                }
        }
    }

    // Only REQUEST_CHECK_OUT is handled here; a cancelled or failed checkout leaves this screen
    // open, and other request codes go to the superclass.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CHECK_OUT) {
            if (resultCode == Activity.RESULT_OK) finish()
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    // Hides both action buttons and shows the empty view; btnBuyDrugs still gets a click handler
    // that only logs.
    override fun prescriptionsNotFound() {
        btnCheckOut.gone()
        llEmptyView.show()
        btnBuyDrugs.gone()
        btnBuyDrugs.onClick { presenter?.logPrescriptionBuyDrugs() }
    }

    // The dialog's action button opens the cart.
    override fun onProductsAdded() {
        showDialog(
            getString(R.string.added_to_cart),
            getString(R.string.prescriptions_added_to_cart),
            getString(R.string.go_to_cart),
            { CartActivity.start(this) }
        )
    }

    // Lets the presenter toggle checkout directly, independent of the status rules in
    // setPrescriptions.
    override fun enableCheckOut(isEnable: Boolean) {
        btnCheckOut.isEnabled = isEnable
    }

    override fun showChatHistory(messages: List<PubNubMessage>) {
        // doctor is only set by setConsultationDetails; while it is null, loaded messages are
        // dropped and nothing is logged.
        doctor?.run {
            presenter?.logOpenChat()
            ConsultationActivity.startChatLog(this@ConsultationSummaryActivity, messages, this)
        }
    }

    private fun expandDetails() {
        // Label and chevron are chosen from the state before the toggle, so a collapsed block
        // shows the "see less" text and up chevron as it starts expanding.
        tvSeeMore.setText(if (expanded) R.string.see_more else R.string.see_less)
        tvSeeMore.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            if (expanded) chevronDown else chevronUp,
            null
        )
        (if (expanded) ValueAnimator.ofInt(detailsHeight, collapsedHeight)
        else ValueAnimator.ofInt(collapsedHeight, detailsHeight))
            .apply {
                addUpdateListener {
                    // Reassigning layoutParams on every frame applies the new height to the
                    // included layout.
                    inclDetails.layoutParams =
                            inclDetails.layoutParams.apply { height = it.animatedValue as Int }
                }
                duration = 300L
                start()
            }
        // Flipped after the animation starts, so the log call receives the new state.
        expanded = !expanded
        presenter?.logExpandDetails(expanded)
    }

    override fun provideLayout() = R.layout.activity_consultation_summary
    override fun providePresenter() = ConsultationSummaryPresenter()

    companion object {
        private const val EXPIRED = 1
        private const val OK = 0
        // Request code that ties the checkout result in onActivityResult to the launch in
        // setPrescriptions.
        private const val REQUEST_CHECK_OUT = 701

        private const val COLLAPSING_HEIGHT = 220f

        // Builds the launch intent; the id is read back by consultationId() and handed to the
        // presenter through provideConsultationId.
        fun intent(context: Context, consultationId: Long): Intent =
            context.create(navConfig {
                clazz = ConsultationSummaryActivity::class.java
            })
            .putExtra(EXTRA_CONSULTATION_ID, consultationId)

        private const val EXTRA_CONSULTATION_ID = "extra-consultation-id"

        // Returns -1 when the extra is missing.
        private fun ConsultationSummaryActivity.consultationId() =
            intent.getLongExtra(EXTRA_CONSULTATION_ID, -1)

        // Builds the intent with intent(context, consultationId) and starts it from the given
        // context.
        fun start(context: Context, consultationId: Long) {
            intent(context, consultationId).start(context)
        }
    }
}
