/*
 * Adds a product to the cart and records product analytics for the drug details screen. addToCart
 * logs the event, then chooses between a plain cart addition and one tied to a prescription.
 * Either way it reloads the cart afterwards and reports the cart's size to the view, or it shows a
 * network error if any step fails. The remaining methods only forward screen events to analytics.
 */
package com.cyvezo.ui.screen.main.drugs.details

import com.cyvezo.data.pojo.Product
import com.cyvezo.data.usecase.cart.AddToCartUseCase
import com.cyvezo.data.usecase.cart.GetCartUseCase
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.OrderUtils
import com.cyvezo.util.mvp.BaseView

class DrugDetailsPresenter : AbsPresenter<DrugDetailsPresenter.View>() {

    interface View : BaseView {
        fun onAddedToCart(size: Int)
    }

    private val getCartUseCase = GetCartUseCase()
    private val addToCartUseCase = AddToCartUseCase()

    override fun onCreate(view: View) {
        super.onCreate(view)
    }

    /**
     * Quantity is always 1, and a missing net price is logged as 0.0. For example, prescriptionId
     * null or 0L takes the plain product branch, while 42L adds the item under prescription 42.
     */
    fun addToCart(product: Product, prescriptionId: Long?) {
        analytics.productAddToCart(product.productId!!.toLong(), product.netPrice?.toDouble() ?: 0.0, product.fda())
        if (prescriptionId == null || prescriptionId == 0L) {
            addToCartUseCase.execute(AddToCartUseCase.Params.fromProduct(product, 1))
                    .doOnSubscribe { onBind { view?.showProgress() } }
                    .doFinally { onBind { view?.hideProgress() } }
                    .flatMap { getCartUseCase.execute(GetCartUseCase.Params()) }
                    .subscribe({
                        view?.onAddedToCart(it.size)
                    }, {
                        view?.showNetworkError()
                    })
                    .let { add(it) }
        } else {
            // OrderUtils turns the product into a prescription product with quantity 1 before it
            // is added under the given prescription id.
            addToCartUseCase.execute(AddToCartUseCase.Params.fromPrescription(prescriptionId, OrderUtils.preparePrescriptionProductFromProduct(product, 1)))
                    .doOnSubscribe { onBind { view?.showProgress() } }
                    .doFinally { onBind { view?.hideProgress() } }
                    .flatMap { getCartUseCase.execute(GetCartUseCase.Params()) }
                    .subscribe({
                        view?.onAddedToCart(it.size)
                    }, {
                        view?.showNetworkError()
                    })
                    .let { add(it) }
        }
    }

    fun logDrugDetailsView(productId: Int, screen: String, price: Double, fda: Int) {
        analytics.shopProductView(productId, screen, price, fda)
    }

    fun consultDoctorClicked(it: Product) {
        analytics.productConsultDoctor(it.productId!!.toLong())
    }

    fun logLaunchFreeChat() {
        analytics.startPharmacistChat()
    }

}
