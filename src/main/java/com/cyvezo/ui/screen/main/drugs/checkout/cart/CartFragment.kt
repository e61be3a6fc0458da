/*
 * Shows the cart in a list, lets the user change quantities or delete items, and starts checkout
 * with the items converted to order products. Each quantity edit from the adapter goes three ways:
 * straight to the presenter, into the shared CartViewModel, and onto a PublishSubject whose
 * debounced stream later sends the final quantity to the presenter. The presenter gets the view
 * model in onViewCreated and answers through onCartLoaded, onProductRemoved and enableCheckout,
 * which update the adapter or the checkout button. The subject's subscription is created in
 * onViewCreated and disposed in onDestroyView.
 */
package com.cyvezo.ui.screen.main.drugs.checkout.cart

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyvezo.R
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.ui.base.fragment.AbsToolbarFragment
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.ui.screen.store.model.OrderProduct
import com.cyvezo.ui.screen.store.model.OrderProductInfo
import com.cyvezo.ui.screen.store.ui.CheckOutActivity
import com.cyvezo.util.ext.divide
import com.cyvezo.util.ext.gone
import com.cyvezo.util.ext.moveToTop
import com.cyvezo.util.ext.onClick
import com.cyvezo.viewmodel.CartViewModel
import com.labo.kaji.fragmentanimations.MoveAnimation
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_cart.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.Serializable
import java.util.concurrent.TimeUnit

class CartFragment : AbsToolbarFragment<CartPresenter, CartPresenter.View>(), CartPresenter.View {
    /**
     * Evaluated once, on first access; stays null when the bundle has no SOURCE key.
     */
    private val src by lazy {
        var src: String? = null
        if ((arguments?.containsKey(SOURCE) == true)) {
            src = arguments?.getString(SOURCE)
        }
        src
    }
    private val cartAdapter by lazy {
        // The first callback passes a changed item to the presenter, the view model and the
        // debounce subject. The second asks for confirmation, showing the product name or an empty
        // string, and only the yes button calls removeProduct.
        CartAdapter({ product: CartItem, valid: Boolean, remainItems: ArrayList<CartItem> ->
            presenter?.onCartChanged(product, valid)
            cartViewModel.quickUpdateAmount(remainItems)
            cartChangeListener.onNext(product)
        }, {
            showDialog(getString(R.string.delete_item_from_cart), it.product?.productName ?: "",
                getString(R.string.yes), {
                    presenter?.removeProduct(it)
                },
                getString(R.string.no), null, true)
        })
    }

    override fun provideLayout(): Int? = R.layout.fragment_cart

    override fun providePresenter(): CartPresenter = CartPresenter()

    override fun provideView() = this

    override fun provideTag() = tag()

    companion object {
        private const val SOURCE = "SOURCE"
        fun instance(src: String?): CartFragment {
            val instance = CartFragment()
            val bundle = Bundle()
            // A null src is not stored, so src reads back as null.
            src?.let { bundle.putString(SOURCE, src) }
            instance.arguments = bundle
            return instance
        }

        fun tag() = "CartFragment"
    }

    /**
     * Koin scopes this to the host activity, so other fragments of the same activity share this
     * cart state.
     */
    private val cartViewModel: CartViewModel by sharedViewModel()
    private val cartChangeListener = PublishSubject.create<CartItem>()
    private var cartChangeDisposable: Disposable? = null

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): MoveAnimation? {
        return moveToTop(enter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDefaultToolbarNavigation()
        setToolbarTitle(R.string.cart)
        rvOrderItems.apply {
            isNestedScrollingEnabled = false
            adapter = cartAdapter
            layoutManager = LinearLayoutManager(context)
            divide()
        }
        tvAddMoreItems.gone()
        tvAddMoreItems.onClick {
            presenter?.logCartAddMoreItems()
            context?.let {
                MainActivity.startTop(it, 2)
            }
        }
        btnNext.onClick {
            // Copies are passed so later adapter changes don't alter what is logged or sent.
            presenter?.logCartCheckout(ArrayList(cartAdapter.items))
            activity?.let { activity ->
                    val intent = Intent(context, CheckOutActivity::class.java)

                    // Put as a Parcelable list, the form CheckOutActivity reads.
                    intent.putParcelableArrayListExtra("extra_order_product", convertCartItemToOrderProduct(ArrayList(cartAdapter.items)))
                    intent.putExtra("extra-src", src)
                    // The cart shown to the pharmacist when the order is held for review.
                    intent.putParcelableArrayListExtra("extra_cart", ArrayList(cartAdapter.items))

                    // Started from the activity, so the result for request code 600 is delivered
                    // to the activity's onActivityResult, not to this fragment.
                    activity.startActivityForResult(intent, 600)
            }

        }
        // Set before the refresh below so the presenter can use the shared cart.
        presenter?.cartViewModel = cartViewModel
        // Each item's quantity change is sent to the presenter only after 2 seconds without further changes to that item
        cartChangeDisposable?.dispose()
        // Disposes any earlier subscription first. Grouping by productId gives each product its
        // own debounce timer, so edits to one item don't delay another: if A changes at 0s and B
        // at 1s, A is sent at 2s and B at 3s.
        cartChangeDisposable = cartChangeListener.groupBy { it.productId }
            .flatMap { it.debounce(2L, TimeUnit.SECONDS) }
            .subscribe {
            presenter?.updateQuantity(it)
        }
        // false keeps the initial display from logging a cart-view update.
        refreshCartSize(false)
        if (src=="src-free-chat"){
            tvAddMoreItems.visibility=View.GONE
        }else{
            tvAddMoreItems.visibility=View.GONE
        }
    }

    fun convertCartItemToOrderProduct(cartItems: ArrayList<CartItem>): ArrayList<OrderProduct>{
        val cartProducts = arrayListOf<OrderProduct>()
        cartItems.forEach {
            // A missing id, price or discount becomes -1, and the fourth info field is always -1.
            // A missing prescription flag is treated as required.
            val orderProduct = OrderProduct(it.quantity, OrderProductInfo(it.productId?.toInt() ?: -1, it.product?.netPrice?.toInt() ?: -1, it.product?.salesPriceDiscountPercent?.toInt() ?: -1, -1, it.product?.productThumbnail ?: "", it.product?.productName ?: "", it.product?.displayProperty1 ?: "", it.product?.displayProperty2 ?: "", it.product?.prescriptionRequired ?: true))
            cartProducts.add(orderProduct)
        }
        return cartProducts
    }

    override fun onCartLoaded(cart: List<CartItem>) {
        cartAdapter.setList(cart)
        refreshCartSize(false)
    }

    override fun onProductRemoved(product: CartItem) {
        cartAdapter.remove(product)
        refreshCartSize()
    }

    override fun refreshCartSize(logUpdate: Boolean) {
        // Items without a product add zero to the sum.
        val size = cartAdapter.items.sumBy {
            (it.product?.netPrice?.toInt() ?: it.quantity.times(0))
        }
        if (logUpdate) {
            presenter?.logCartViewUpdated(cartAdapter.itemCount, size)
        }
        // The button is touched only when the presenter allows checkout; it is enabled just when
        // the sum is positive, e.g. netPrices 0 and 0 disable it.
        if (presenter?.enableCheckout == true) {
            btnNext?.isEnabled = size > 0
        }
        // Every refresh ends by asking the view model to reload the cart.
        cartViewModel.fetchCart()
    }

    override fun enableCheckout(isEnable: Boolean) {
        // btnNext is null while no view exists, so a call made then changes nothing.
        btnNext?.isEnabled = isEnable
    }

    override fun onDestroyView() {
        // Pending debounced quantities are dropped here instead of reaching the presenter after
        // the view is gone.
        cartChangeDisposable?.dispose()
        cartChangeDisposable = null
        super.onDestroyView()
    }

    override fun onResume() {
        // Logged on every resume, including returns from checkout, with a copy of the current
        // items.
        presenter?.logCartViewed(ArrayList(cartAdapter.items))
        super.onResume()
    }
}
