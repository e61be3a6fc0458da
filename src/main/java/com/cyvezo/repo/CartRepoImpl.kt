/*
 * Provides the cart from the REST service in two ways: as LiveData fed by a NetworkBoundResource
 * callback that maps each outcome to a Resource state, or as a plain Retrofit enqueue where the
 * caller handles the response itself. Both paths call apiService.cartItems(), so each call builds
 * a new request.
 */
package com.cyvezo.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyvezo.network.NetworkBoundResource
import com.cyvezo.network.utils.AppExecutors
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.network.utils.Resource
import com.cyvezo.services.rest.RestApi
import com.cyvezo.services.rest.dto.categories.CartDTO
import retrofit2.Call
import retrofit2.Callback

class CartRepoImpl(
    private val appExecutors: AppExecutors,
    internal val apiService: RestApi
) : CartRepo {

    override fun getCartItems(): LiveData<Resource<CartDTO>> {
        val data = MutableLiveData<Resource<CartDTO>>()
        // Loading is posted before any request is made, so observers get a state at once;
        // postValue lets the later callbacks deliver results from a background thread.
        data.postValue(Resource.loading(null))
        val callback = object : NetworkBoundResource.Callback<CartDTO, CartDTO>() {
            override fun onUnauthorized(code: Int) {
                data.postValue(Resource.unauthorized(code, "", null))
            }

            override fun onCreateCall(): Call<CartDTO> {
                return apiService.cartItems()
            }

            override fun onResponse(code: Int, message: String, remoteData: CartDTO) {
                data.postValue(Resource.success(remoteData))
            }

            override fun onError(t: Throwable, code: Int) {
                // A null throwable message becomes an empty string, so the Resource always carries
                // non-null text.
                data.postValue(Resource.error(code, t.message ?: "", null))
            }

            override fun onWarning(t: Throwable, code: Int) {
                data.postValue(Resource.warning(code, t.message ?: "", null))
            }

            override fun onNetworkUnavailable(t: NoNetworkException) {
                data.postValue(Resource.network(t.message ?: "", null))
            }

            // Returns the disable constant instead of enabling loading from the database for the
            // cart.
            override fun enableLoadFromDb(): Boolean {
                return NetworkBoundResource.LOAD_FROM_DB_DISABLE
            }
        }
        // The instance is not stored; results reach the caller only through the callbacks posting
        // to data.
        NetworkBoundResource(appExecutors, callback)
        return data
    }

    /**
     * The caller's Retrofit callback gets the raw response, with no Resource wrapping and no
     * loading state.
     */
    override fun fetchCart(callback: Callback<CartDTO?>) {
        val call: Call<CartDTO> = apiService.cartItems()
        call.enqueue(callback)
    }
}
