/*
 * Shows one product's details, looked up by the id passed in the launching intent, and sets up its
 * main action button. The companion's create/start put the product id, an add-to-cart flag and a
 * prescription id into the intent. onCreate observes the product detail and the cart size, and
 * starts a cart fetch. Each successful product emission is passed to renderProductDetail, which
 * fills every view. It also picks one button mode: consult a doctor, open a website, add to cart,
 * or hidden. After an add, the onAddedToCart callback shows a popup and fetches the cart again, so
 * the badge updates through the cart-size observer.
 */
package com.cyvezo.ui.screen.main.drugs.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.cyvezo.R
import com.cyvezo.data.pojo.Product
import com.cyvezo.models.components.ProductAction
import com.cyvezo.services.freechat.ui.activity.FreeChatActivity
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.dialog.PopupDialog
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.network.utils.Status
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.enable
import com.cyvezo.util.ext.disable
import com.cyvezo.util.ext.hide
import com.cyvezo.util.ext.loadFitCenterCrop
import com.cyvezo.util.ext.loadFitCrop
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.strike
import com.cyvezo.viewmodel.CartViewModel
import kotlinx.android.synthetic.main.activity_drug_details.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class DrugDetailsActivity : AbsToolbarActivity<DrugDetailsPresenter, DrugDetailsPresenter.View>(), DrugDetailsPresenter.View {

    companion object {
        private const val EXTRA_DRUG_ID = "extra-drug-id"

        private const val EXTRA_ENABLE_ADD_TO_CART_BUTTON = "extra-enable-add-to-cart-button"

        private const val EXTRA_PRESCRIPTION_ID = "extra-prescription-id"

        /**
         * Reads the id put in by create. A missing extra gives 0, and a null intent gives null,
         * which onCreate also turns into 0.
         */
        private val DrugDetailsActivity.productId: Int?
            get() = intent?.getIntExtra(EXTRA_DRUG_ID, 0)

        /**
         * Defaults to true, so an intent built without create still shows the action button.
         */
        private val DrugDetailsActivity.isEnableAddToCartButton: Boolean?
            get() = intent?.getBooleanExtra(EXTRA_ENABLE_ADD_TO_CART_BUTTON, true)

        /**
         * Defaults to 0 when the extra is absent, and is forwarded unchanged to the presenter's
         * addToCart.
         */
        private val DrugDetailsActivity.prescriptionId: Long?
            get() = intent?.getLongExtra(EXTRA_PRESCRIPTION_ID, 0L)

        /**
         * A null drugId is stored as 0, the same value the productId reader falls back to.
         */
        fun create(context: Context, drugId: Int?, enableAddToCartButton: Boolean, prescriptionId: Long? = null): Intent {
            return context.create(navConfig { clazz = DrugDetailsActivity::class.java })
                    .putExtra(EXTRA_DRUG_ID, drugId ?: 0)
                    .putExtra(EXTRA_ENABLE_ADD_TO_CART_BUTTON, enableAddToCartButton)
                    .putExtra(EXTRA_PRESCRIPTION_ID, prescriptionId)
        }

        fun start(context: Context, drugId: Int?, enableAddToCartButton: Boolean = true, prescriptionId: Long? = null) {
            val intent = create(context, drugId, enableAddToCartButton, prescriptionId)
            intent.start(context)
        }
    }

    // Models
    private val model: DrugDetailViewModel by viewModel()
    private val cartViewModel: CartViewModel by viewModel()

    @LayoutRes
    override fun provideLayout(): Int? = R.layout.activity_drug_details

    override fun providePresenter(): DrugDetailsPresenter = DrugDetailsPresenter()

    override fun provideToolbar(): Toolbar = toolbar

    override fun provideView(): DrugDetailsActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultToolbarNavigation()
        setToolbarTitle(R.string.detail)

        // The request is made once per onCreate, with id 0 when none was supplied.
        model.getProductDetail(productId ?: 0)
                .observe(this) {
                    // LOADING does nothing. SUCCESS renders the data. Every other case, including
                    // a null resource, logs the id and message and shows the network error.
                    when (it?.status) {
                        // TODO LOADING
                        Status.LOADING -> {
                        }
                        Status.SUCCESS -> renderProductDetail(it.data)
                        else -> {
                            Timber.e("getProductDetail[${this.productId}]: Error: ${it?.message}")
                            showNetworkError()
                        }
                    }
                }
        // Null sizes are skipped, so the badge keeps its last value.
        cartViewModel.cartSize().observe(this, {
            it?.let {
                cartView.setCartSize(it)
            }
        })
        // Without this fetch the cart-size LiveData may have nothing to deliver, and the badge
        // stays unset.
        cartViewModel.fetchCart()
        fabFreeChat.setOnClickListener {
            launchFreeChat()
        }
    }

    private fun launchFreeChat() {
        presenter?.logLaunchFreeChat()
        FreeChatActivity.start(this)
    }

    /**
     * A null product leaves all views as laid out.
     */
    private fun renderProductDetail(product: Product?) {
        product ?: return
        /**
         * name
         */
        tvDrugName.text = product.productName
        // Levels below 2 show the product image and price, higher ones a generic graphic and a hidden price
        if ((product.rxLevel ?: 0) < 2) {
            // A null rxLevel counts as 0, so the real thumbnail and price are shown.
            ivDrugImage.loadFitCrop(product.productThumbnail)
            tvPrice.visibility = View.VISIBLE
            tvPrice.text = getString(R.string.bath_s, product.netPrice?.toInt().toString())
        } else {
            // INVISIBLE keeps the price's layout space. The text is still filled so the row has
            // the same height in both branches.
            tvPrice.visibility = View.INVISIBLE
            tvPrice.text = getString(R.string.bath_s, product.netPrice?.toInt().toString())
            ivDrugImage.loadFitCenterCrop(R.drawable.medicine_graphic)
        }

        /**
         * description
         */
        tvDrugDescription.text = (product.displayProperty1 ?: "") + "\n" + (product.displayProperty2 ?: "")
        /**
         * delivery time
         */
        tvDeliveryTime.text = product.deliveryTime
        /**
         * price / discount
         */
        val discountPercent = product.salesPriceDiscountPercent ?: 0F
        // Only a positive percent shows the badge. For example, 15.7 is truncated by toInt to
        // "-15%", next to the struck-through salesPrice.
        if (discountPercent > 0F) {
            tvDiscount.text = "-" + discountPercent.toInt() + "%"
            tvOriginalPrice.text = getString(R.string.bath_s, product.salesPrice?.toInt().toString()).strike()
            tvDiscount.show()
            tvOriginalPrice.show()
        } else {
            tvDiscount.hide()
            tvOriginalPrice.hide()
        }
        /**
         * stock status
         */
        tvSoldCount.text = "${product.itemSold ?: ""}"
        // Only exactly 0 means out of stock. A null stockStatus is shown as in stock.
        tvStatus.text = if (product.stockStatus == 0) {
            getString(R.string.out_of_stock)
        } else {
            getString(R.string.in_stock)
        }
        /**
         * details
         */
        tvDetail.text = if (product.productDetail.isNullOrEmpty()) "-" else product.productDetail
        tvIndication.text = if (product.indication.isNullOrEmpty()) "-" else product.indication
        tvDosage.text = if (product.dosage.isNullOrEmpty()) "-" else product.dosage
        tvAdministration.text = if (product.administration.isNullOrEmpty()) "-" else product.administration
        tvPrecautions.text = if (product.precautions.isNullOrEmpty()) "-" else product.precautions
        tvSideEffect.text = if (product.sideEffects.isNullOrEmpty()) "-" else product.sideEffects
        /**
         * action
         */
        if (isEnableAddToCartButton != false) { /* default is true */

            // The flag is compared with != false, so true and null both enable the actions. A
            // required prescription takes precedence over btAction: the button opens MainActivity
            // via startTop with 1 instead of adding to the cart.
            if (product.prescriptionRequired == true) {
                tvConsultDoctor.visibility = View.VISIBLE
                btnAddToCard.enable()
                btnAddToCard.setTextColor(ContextCompat.getColor(this, R.color.white))
                btnAddToCard.setText(R.string.need_prescription_consult_doctor)
                btnAddToCard.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_rx_16dp, 0, 0, 0)
                btnAddToCard.onClick {
                    presenter?.consultDoctorClicked(product)
                    MainActivity.startTop(this, 1)
                }
            } else {
                tvConsultDoctor.visibility = View.GONE
                btnAddToCard.enable()
                btnAddToCard.setTextColor(ContextCompat.getColor(this, R.color.white))
                // Only the VIEW_ON_WEB action type opens a site. Any other or missing action type
                // falls back to add-to-cart.
                when (product.btAction?.actionType) {
                    ProductAction.VIEW_ON_WEB.value -> {
                        setOpenWebSite(product)
                    }
                    else -> {
                        setAddToCart(product)
                    }
                }
            }

        } else {
            // The button is both hidden and disabled. INVISIBLE keeps its space in the layout.
            tvConsultDoctor.visibility = View.GONE
            btnAddToCard.visibility = View.INVISIBLE
            btnAddToCard.disable()
        }
    }

    private fun setAddToCart(product: Product) {
        // Server-supplied button text wins, and the string resource is used only when it is
        // absent.
        btnAddToCard.text = product.btAction?.buttonText ?: getString(R.string.add_to_cart)
        btnAddToCard.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_cart_white, 0, 0, 0)
        // The cart is refetched at once and again in onAddedToCart, so the badge also refreshes if
        // that callback never comes.
        btnAddToCard.onClick {
            presenter?.addToCart(product, prescriptionId)
            cartViewModel.fetchCart()
        }
    }

    private fun setOpenWebSite(product: Product) {
        // The icon is cleared with zeros because this same button may have been given the cart or
        // Rx icon by an earlier render.
        btnAddToCard.text = product.btAction?.buttonText ?: getString(R.string.open_in_website)
        btnAddToCard.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        btnAddToCard.onClick {
            // A null or empty uri makes the click do nothing. Otherwise the uri goes to an
            // ACTION_VIEW intent for whatever app handles it.
            product.btAction?.uri?.takeIf { it.isNotEmpty() }?.let {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(it)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * The size argument is not used. The badge is refreshed by a new fetch instead.
     */
    override fun onAddedToCart(size: Int) {
        showPopupDialog(getString(R.string.free_chat_popup_add_to_cart_success))
        cartViewModel.fetchCart()
    }

    private fun showPopupDialog(message: String?) {
        // A null message shows no dialog. Each call adds a new dialog under the "POPUP" tag.
        message ?: return
        PopupDialog.Builder().apply {
            setMessage(message)
        }.build().show(supportFragmentManager, "POPUP")
    }
}
