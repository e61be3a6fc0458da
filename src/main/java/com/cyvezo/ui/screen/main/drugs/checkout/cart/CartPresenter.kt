/*
 * Presents the checkout cart. On creation it loads the app check-up and the cart together, takes
 * whether checkout is allowed from the check-up, and stores the cart in a list container whose
 * callback hands it to the view. Removals and quantity updates go through use cases, and each
 * subscription is registered with add. A failed quantity update reloads the cart. The remaining
 * methods only pass cart events and totals to analytics.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.cart

import com.cyvezo.data.usecase.cart.GetCartUseCase
import com.cyvezo.data.usecase.cart.RemoveFromCartUseCase
import com.cyvezo.data.usecase.cart.UpdateCartUseCase
import com.cyvezo.data.usecase.commons.AppCheckUpUseCase
import com.cyvezo.models.CheckApp
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.ListContainer
import com.cyvezo.util.rx.Subscribe
import com.cyvezo.viewmodel.CartViewModel

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class CartPresenter : AbsPresenter<CartPresenter.View>() {

    interface View : BaseView {
        fun enableCheckout(isEnable: Boolean = true)
        fun onCartLoaded(cart: List<CartItem>)
        fun onProductRemoved(product: CartItem)
        fun refreshCartSize(logUpdate: Boolean = true)
    }

    var cartViewModel: CartViewModel? = null

    private val getCartUseCase = GetCartUseCase()
    private val removeUseCase = RemoveFromCartUseCase()

    private val updateCartUseCase = UpdateCartUseCase()
    private val appCheckUpUseCase = AppCheckUpUseCase()


    /**
     * Starts true, so enableCheckout reports checkout as allowed until the check-up result arrives
     * in onCreate.
     */
    private var isEnableCheckout = true

    val enableCheckout: Boolean
        get() = isEnableCheckout

    /**
     * The callback passes the stored list to the view through onCartLoaded, if a view is attached.
     */
    private val cart = ListContainer(this, arrayListOf<CartItem>()) {
        getView()?.onCartLoaded(it)
    }

    override fun onCreate(view: View) {
        super.onCreate(view)

        // Loads the app check-up and the cart together; the check-up decides whether checkout is enabled
        add(
                Observable.zip(
                        appCheckUpUseCase.execute(),
                        getCartUseCase.execute(GetCartUseCase.Params()),
                        BiFunction<CheckApp, List<CartItem>, Pair<CheckApp, List<CartItem>>> { t1, t2 -> t1 to t2 })
                        .subscribeWith(Subscribe.observer(this@CartPresenter, getView() ?: return) {
                            // zip emits only once both sources have emitted. If no view is
                            // attached when subscribing, getView() ?: return leaves onCreate
                            // before anything is loaded. The flag is stored before the view is
                            // told, so enableCheckout matches what the view shows, and the cart is
                            // set last.
                            isEnableCheckout = it.first.checkShutter.checkout_button_enabled
                            view.enableCheckout(isEnableCheckout)
                            cart.set(it.second)
                        })
        )
    }

    fun removeProduct(cartItem: CartItem) {
        // An item without a productId returns here, so it is neither logged nor removed.
        analytics.cartRemoveItem(cartItem.productId ?: return)
        add(removeUseCase.execute(RemoveFromCartUseCase.Params(cartItem))
                .subscribe({
                    // The view hears of the removal only after it succeeds; the error handler does
                    // nothing.
                    getView()?.onProductRemoved(cartItem)
                }, {
                }))

    }

    fun updateQuantity(item: CartItem) {

        add(updateCartUseCase.execute(UpdateCartUseCase.Params(item))
                .subscribe({

                    // Runs only on success. Failures reload the cart below so the view
                    // shows the server's quantities again.
                    getView()?.refreshCartSize()
                    cartViewModel?.fetchCart()
                }, {
                    add(getCartUseCase.execute(GetCartUseCase.Params())
                            .subscribe({ cart.set(it) }, { }))
                }))
    }

    fun onCartChanged(item: CartItem, increasingQuantity: Boolean) {
        if (!increasingQuantity)
            // Logs the item's current quantity with the direction of the change. A null productId
            // skips logging in either branch.
            analytics.cartDecQuantity(item.productId ?: return, item.quantity)
        else
            analytics.cartIncQuantity(item.productId ?: return, item.quantity)
    }

    fun logCartCheckout(items:ArrayList<CartItem>){
        // The total from GetCartUseCase.getAmount is converted to a Double for analytics.
        analytics.cartCheckout(items.size, GetCartUseCase.getAmount(items).toDouble())
    }
    fun logCartAddMoreItems(){
        analytics.cartAddMore()
    }
    fun logCartViewUpdated(itemCount: Int, amount: Int){
        analytics.cartViewUpdated(itemCount,amount.toDouble())
    }
    fun logCartViewed(items:ArrayList<CartItem>){
        analytics.viewCart(items.size, GetCartUseCase.getAmount(items).toDouble())
    }

}
