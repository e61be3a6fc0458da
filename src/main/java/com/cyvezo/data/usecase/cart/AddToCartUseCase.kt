/*
 * Turns either one product with a count or a prescription's product list into a list of maps, one
 * per product, and sends it to the cart model's addToCart. The Params factories decide the branch:
 * fromProduct leaves prescriptionID null, fromPrescription sets it.
 */
package com.cyvezo.data.usecase.cart

import com.cyvezo.data.pojo.Product
import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.prescriptions.PrescriptionProduct
import io.reactivex.Observable

class AddToCartUseCase : UseCaseParams<Any, AddToCartUseCase.Params>() {
    internal override fun buildUseCaseObservable(params: Params): Observable<Any> {
        val products = mutableListOf<Map<String, @JvmSuppressWildcards Any>>()
        // A null prescription ID means the single-product path, where count must be set or the
        // double-bang throws.
        if (params.prescriptionID == null) {
            products += hashMapOf(
                "productId" to (params.product?.productId ?: 0),
                "quantity" to (params.count!!),
                "salesPriceToken" to (params.product?.salesPrice ?: 0),
                "salesPriceToken" to (params.product?.salesPrice ?: 0)
            )
        } else {
            // A null product list adds nothing, so addToCart receives an empty list.
            params.products?.let { it ->
                it.forEach {
                    // Each entry carries the shared prescription ID; missing product IDs or
                    // quantities fall back to 0.
                    products += hashMapOf(
                        "productId" to (it.productId ?: 0),
                        "quantity" to (it.requiredQuantity ?: 0),
                        "salesPriceToken" to (it.productInfo?.salesPrice ?: 0),
                        "salesPriceToken" to (it.productInfo?.salesPrice ?: 0),
                        "prescriptionId" to (params.prescriptionID ?: 0L)
                    )
                }
            }
        }
        return modelService.cartModel.addToCart(products)
    }

    class Params private constructor(
        var product: Product? = null,
        var count: Int? = null,
        var prescriptionID: Long? = null,
        var products: List<PrescriptionProduct>? = null
    ) {
        companion object {
            fun fromProduct(product: Product, count: Int) = Params(product, count)
            fun fromPrescription(prescriptionID: Long, products: List<PrescriptionProduct>) =
                Params(prescriptionID = prescriptionID, products = products)
        }
    }
}
