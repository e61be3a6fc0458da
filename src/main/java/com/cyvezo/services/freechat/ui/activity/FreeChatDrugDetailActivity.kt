/*
 * Shows one product's details, fetched by a numeric id, and lets the user add it to the cart
 * through a separate string token. The id and token travel as intent extras set by start(), and
 * are also written to and read from the saved-instance bundle. setupView reads the extras and
 * starts observing both the product detail and the cart size, then triggers a cart fetch. When the
 * product arrives, renderProductDetail fills the views and wires the add-to-cart button only if a
 * token exists. addItemToCart observes the add result, shows a popup and refetches the cart on
 * success.
 */
package com.cyvezo.services.freechat.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.cyvezo.R
import com.cyvezo.data.pojo.Product
import com.cyvezo.network.utils.Status
import com.cyvezo.services.freechat.ui.base.BaseActivity
import com.cyvezo.services.freechat.viewmodel.FreeChatDrugDetailViewModel
import com.cyvezo.ui.dialog.PopupDialog
import com.cyvezo.ui.screen.main.drugs.checkout.CartActivity
import com.cyvezo.util.ext.loadFitCrop
import com.cyvezo.util.ext.strike
import com.cyvezo.util.ext.disable
import com.cyvezo.util.ext.enable
import com.cyvezo.util.ext.hide
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.onClick
import com.cyvezo.viewmodel.CartViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class FreeChatDrugDetailActivity : BaseActivity() {

    private val model: FreeChatDrugDetailViewModel by viewModel()
    private val cartViewModel: CartViewModel by viewModel()

    /**
     * Both are filled from the saved bundle in onCreate and then from the intent in setupView; the
     * token is what the cart call uses, the id only fetches details.
     */
    private var drugId: Int? = 0
    private var drugToken: String? = ""

    companion object {
        private const val EXTRA_DRUG_ID = "extra-drug-id"
        private const val EXTRA_DRUG_TOKEN = "extra-drug-token"
        private const val SAVED_DRUG_ID = "saved-drug-id"
        private const val SAVED_DRUG_TOKEN = "saved-drug-token"

        /**
         * Returns without launching unless the context, id and token are all non-null; an empty
         * token still launches but leaves the add-to-cart button hidden.
         */
        fun start(context: Context?, drugId: Int?, drugToken: String?) {
            if (context == null) return
            if (drugId == null || drugToken == null) return
            val i = Intent(context, FreeChatDrugDetailActivity::class.java)
            i.putExtra(EXTRA_DRUG_ID, drugId)
            i.putExtra(EXTRA_DRUG_TOKEN, drugToken)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setupView; setupView then reads the intent extras into
        // the same fields unconditionally, so the intent values end up in use.
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState)
        }
        super.onCreate(savedInstanceState)
        setupView()
    }

    private fun restoreSavedState(savedInstanceState: Bundle) {
        // A missing id key yields 0; a missing token key yields null.
        drugId = savedInstanceState.getInt(SAVED_DRUG_ID, 0)
        drugToken = savedInstanceState.getString(SAVED_DRUG_TOKEN)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null id is stored as 0, matching the default used when reading it back.
        outState.putInt(SAVED_DRUG_ID, drugId ?: 0)
        outState.putString(SAVED_DRUG_TOKEN, drugToken)
        super.onSaveInstanceState(outState)
    }

    private fun setupView() {
        setContentView(R.layout.activity_free_chat_drug_detail)

        // A missing id extra gives 0; a null intent gives a null id, which becomes 0 at the fetch
        // below.
        drugId = intent?.getIntExtra(EXTRA_DRUG_ID, 0)
        drugToken = intent?.getStringExtra(EXTRA_DRUG_TOKEN)

        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        // LOADING is ignored, so nothing shows progress; a null resource or any other status falls
        // to the else branch and is only logged.
        model.getProductDetail(drugId ?: 0)
                .observe(this@FreeChatDrugDetailActivity,
                        Observer {
                            when (it?.status) {
                                // A null data value reaches renderProductDetail, which then
                                // returns without touching the views.
                                Status.SUCCESS -> renderProductDetail(it.data as Product?)
                                Status.LOADING -> {
                                }
                                else -> {
                                    Timber.e("getProductDetail[$drugId]: Error: ${it?.message}")
                                }
                            }
                        })

        // The badge shows the count and is hidden at zero, e.g. 3 shows "3", 0 hides it; a null
        // count changes nothing.
        cartViewModel.cartSize().observe(this@FreeChatDrugDetailActivity, Observer {
            if (it != null) {
                findViewById<TextView>(R.id.cart).text = it.toString()
                findViewById<TextView>(R.id.cart).visibility = if (it > 0) View.VISIBLE else View.GONE
            }
        })

        // Called after the observer is attached so the fetched count reaches the badge.
        cartViewModel.fetchCart()

        findViewById<FrameLayout>(R.id.btnProductDetailCart).setOnClickListener {
            cartViewModel.logViewCartFromFreeChatDrugDetail()
            val intent = Intent(this, CartActivity::class.java)
            // Tags the cart screen with the free-chat source.
            intent.putExtra("extra-src", "src-free-chat")
            startActivity(intent)
        }
    }

    private fun renderProductDetail(product: Product?) {
        if (product == null) return

        findViewById<TextView>(R.id.tvDrugName).text = product.productName

        findViewById<ImageView>(R.id.ivDrugImage).loadFitCrop(product.productThumbnail)

        // The two display properties are joined by a newline; a null one becomes an empty line.
        findViewById<TextView>(R.id.tvDrugDescription).text =
                "${product.displayProperty1 ?: ""}\n${product.displayProperty2 ?: ""}"
        findViewById<TextView>(R.id.tvDeliveryTime).text = product.deliveryTime

        val salesPriceDiscountPercent = product.salesPriceDiscountPercent
        // The discount label and struck-through sales price appear only for a positive percent;
        // toInt truncates, e.g. 12.7 shows "-12%".
        if (salesPriceDiscountPercent != null && salesPriceDiscountPercent > 0) {
            findViewById<TextView>(R.id.tvDiscount).text = "-${salesPriceDiscountPercent.toInt()}%"
            findViewById<TextView>(R.id.tvOriginalPrice).text = getString(R.string.bath_s, product.salesPrice?.toInt().toString()).strike()
            findViewById<TextView>(R.id.tvDiscount).show()
            findViewById<TextView>(R.id.tvOriginalPrice).show()
        } else {
            findViewById<TextView>(R.id.tvDiscount).hide()
            findViewById<TextView>(R.id.tvOriginalPrice).hide()
        }
        // A null sold count shows as empty text.
        findViewById<TextView>(R.id.tvSoldCount).text = (product.itemSold ?: "").toString()

        // The net price is truncated to whole units before formatting, e.g. 99.9 becomes 99.
        findViewById<TextView>(R.id.tvPrice).text = getString(R.string.bath_s, product.netPrice?.toInt().toString())

        // Only a stock status of exactly 0 reads out of stock; any other value, including null,
        // reads in stock.
        findViewById<TextView>(R.id.tvStatus).text = if (product.stockStatus == 0) getString(R.string.out_of_stock) else getString(R.string.in_stock)
        // Each text field from here on shows "-" when null or empty.
        findViewById<TextView>(R.id.tvDetail).text =
                if (product.productDetail.isNullOrEmpty()) "-" else product.productDetail
        findViewById<TextView>(R.id.tvIndication).text =
                if (product.indication.isNullOrEmpty()) "-" else product.indication
        findViewById<TextView>(R.id.tvDosage).text =
                if (product.dosage.isNullOrEmpty()) "-" else product.dosage
        findViewById<TextView>(R.id.tvAdministration).text =
                if (product.administration.isNullOrEmpty()) "-" else product.administration
        findViewById<TextView>(R.id.tvPrecautions).text =
                if (product.precautions.isNullOrEmpty()) "-" else product.precautions
        findViewById<TextView>(R.id.tvSideEffect).text =
                if (product.sideEffects.isNullOrEmpty()) "-" else product.sideEffects

        // Adding to the cart needs a drug token; without one the button is hidden
        if (drugToken.isNullOrEmpty()) {
            findViewById<Button>(R.id.btnAddToCard).disable()
            findViewById<Button>(R.id.btnAddToCard).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.btnAddToCard).enable()
            findViewById<Button>(R.id.btnAddToCard).setTextColor(ContextCompat.getColor(this, R.color.white))
            findViewById<Button>(R.id.btnAddToCard).setText(R.string.add_to_cart)
            findViewById<Button>(R.id.btnAddToCard).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_cart_white, 0, 0, 0)
            // One click both adds via the token and logs the product id and net price.
            findViewById<Button>(R.id.btnAddToCard).onClick {
                addItemToCart()
                model.logAddToCart(product.productId, product.netPrice)
            }
        }
    }

    private fun addItemToCart() {
        // A null token would send an empty string, though the button is wired only when the token
        // is non-empty; each call observes a fresh result.
        cartViewModel.addVerifiedItemToCart(drugToken ?: "")
                .observe(this, Observer {
                    when (it?.status) {
                        // On success the popup is shown and the cart is refetched so the badge
                        // reflects the new item.
                        Status.SUCCESS -> {
                            onSuccessAddToCart()
                            cartViewModel.fetchCart()
                        }
                        Status.LOADING -> {
                        }
                        // A warning is treated as a failure for the user, with the same popup as
                        // an error.
                        Status.WARNING -> {
                            Timber.e("NBresponse Warn in Activity: ${it?.message}")
                            onFailedAddToCart()
                        }
                        else -> {
                            onFailedAddToCart()
                            Timber.e("addVerifiedItemToCart: Error: ${it?.message ?: ""}")
                        }
                    }
                })
    }

    private fun onSuccessAddToCart() {
        showPopupDialog(getString(R.string.free_chat_popup_add_to_cart_success))
    }

    private fun onFailedAddToCart() {
        showPopupDialog(getString(R.string.free_chat_popup_add_to_cart_fail))
    }

    private fun showPopupDialog(message: String?) {
        // A null message shows no dialog.
        message ?: return
        // Builds the popup with only the message and shows it under the "POPUP" tag.
        PopupDialog.Builder().run {
            setMessage(message)
            build()
        }.show(supportFragmentManager, "POPUP")
    }
}
