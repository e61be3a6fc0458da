/*
 * Fetches the cart through CartRepo's Retrofit callback and publishes the item list and a money
 * total to LiveData, while pushing the summed item quantity into CartInstance, whose cartSize
 * LiveData is re-exposed here. The total is netPrice times quantity summed over all items, and
 * quickUpdateAmount recomputes it from a caller-supplied list without a network call. Adding and
 * removing verified items goes through ItemSuggestionRepo keyed by a suggestion token. Two
 * analytics methods report the size and cost of the last list held in cartItems.
 */
package com.cyvezo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvezo.base.App
import com.cyvezo.models.VerifiedItemModel
import com.cyvezo.network.utils.Resource
import com.cyvezo.repo.CartRepo
import com.cyvezo.repo.ItemSuggestionRepo
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.pref.CartInstance
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.services.rest.dto.categories.CartDTO

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class CartViewModel(
    private val cartRepo: CartRepo,
    private val cartInstance: CartInstance,
    private val itemSuggestionRepo: ItemSuggestionRepo
) : ViewModel() {

    /**
     * Written only by fetchCart via postValue, so readers on the main thread see a new list only
     * after the post is applied.
     */
    val cartItems = MutableLiveData<List<CartItem>>()
    private val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()

    val totalCartAmount = MutableLiveData<Double>()

    fun fetchCart() {
        cartRepo.fetchCart(object : Callback<CartDTO?> {
            override fun onResponse(call: Call<CartDTO?>, response: Response<CartDTO?>) {
                if (response.isSuccessful) {
                    if (response.body()?.results != null) {
                        // The elvis return leaves onResponse without touching size or total if the
                        // results read as null on this second access.
                        cartItems.postValue(response.body()?.results ?: return)
                        cartInstance.updateCartSize(getSizeFromCart(response.body()?.results))
                        Timber.d("totalCartAmount: ${getCurrentTotalCartCost(response.body()?.results)}")
                        totalCartAmount.postValue(getCurrentTotalCartCost(response.body()?.results))
                    } else {
                        // Results are null on this branch, so the posted total is always 0.0.
                        totalCartAmount.postValue(getCurrentTotalCartCost(response.body()?.results))
                        Timber.e("fetch Cart: Cart null")
                    }
                } else {
                    // A non-2xx response leaves cartItems, cart size and total unchanged;
                    // onFailure below does the same.
                    Timber.e("fetch Cart: unsuccessful")
                }
            }

            override fun onFailure(call: Call<CartDTO?>, t: Throwable) {
                Timber.e("fetch Cart: Error ${t.message}")
            }
        })
    }

    fun cartSize(): LiveData<Int> = cartInstance.cartSize

    /**
     * Lets the screen refresh the total after local edits, e.g. removing an item, without
     * refetching the cart.
     */
    fun quickUpdateAmount(remainItems: ArrayList<CartItem>) {
        val total = getCurrentTotalCartCost(remainItems)
        Timber.d("total = $total")
        totalCartAmount.postValue(total)
    }

    /**
     * Counts units rather than lines: items with quantities 2 and 3 give 5, and a null list gives
     * 0.
     */
    private fun getSizeFromCart(cart: List<CartItem>?): Int {
        var size = 0
        if (cart != null) {
            for (item in cart) {
                size += item.quantity
            }
        }
        return size
    }

    // calculate at detail: cartItem.product?.netprice * quantity
    private fun getCurrentTotalCartCost(cart: List<CartItem>?): Double {
        // Sums in Float and widens to Double only at the end: netPrice 12.5 with quantity 2 plus
        // an item with a null product gives 25.0, and a null or empty list gives 0.0.
        var amount = 0f
        if (!cart.isNullOrEmpty()) {
            cart.forEach { cartItem -> amount += (cartItem.product?.netPrice ?: 0f) * cartItem.quantity }
        }
        return amount.toDouble()
    }

    /**
     * Each call adds a quantity of 1 for the given suggestion token.
     */
    fun addVerifiedItemToCart(token: String): LiveData<Resource<ResponseBody>> {
        return itemSuggestionRepo.addVerifiedItemToCart(
            VerifiedItemModel.AddToCartPayload(
                suggestionToken = token,
                quantity = 1
            )
        )
    }

    fun removeVerifiedItemFromCart(token: String): LiveData<Resource<ResponseBody>> {
        return itemSuggestionRepo.removeVerifiedItemFromCart(
            VerifiedItemModel.RemoveFromCartPayload(suggestionToken = token)
        )
    }

    fun logViewCartFromPharmacistChat() {
        // Null before the first successful fetch, which reports size 0 and cost 0.0.
        val cart = cartItems.value
        analytics.pharmacistChatViewCart(getSizeFromCart(cart), getCurrentTotalCartCost(cart))
    }

    fun logViewCartFromFreeChatDrugDetail() {
        val cart = cartItems.value
        analytics.pharmacistChatSuggestedProductViewCart(
            getSizeFromCart(cart),
            getCurrentTotalCartCost(cart)
        )
    }

}
