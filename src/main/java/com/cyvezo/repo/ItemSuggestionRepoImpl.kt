/*
 * Adds and removes verified items in the cart through the REST API, and each call returns a
 * LiveData the caller observes. Both methods follow the same steps: create a MutableLiveData,
 * queue a loading state, give a NetworkBoundResource callback the call to make, and map each
 * callback outcome to a Resource state posted on that LiveData. The database path is switched off,
 * so results come only from the network request.
 */
package com.cyvezo.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyvezo.models.VerifiedItemModel
import com.cyvezo.network.NetworkBoundResource
import com.cyvezo.network.utils.AppExecutors
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.network.utils.Resource
import com.cyvezo.services.rest.RestApi

import okhttp3.ResponseBody

import retrofit2.Call

import timber.log.Timber

class ItemSuggestionRepoImpl(
    private val appExecutors: AppExecutors,
    private val apiService: RestApi
) : ItemSuggestionRepo {

    override fun addVerifiedItemToCart(
        payload: VerifiedItemModel.AddToCartPayload
    ): LiveData<Resource<ResponseBody>> {
        // Each call gets its own LiveData, so observers of one request do not see the results of
        // another.
        val data = MutableLiveData<Resource<ResponseBody>>()
        data.postValue(Resource.loading(null))
        NetworkBoundResource(appExecutors, object : NetworkBoundResource.Callback<ResponseBody, ResponseBody>() {
            override fun onCreateCall(): Call<ResponseBody> {
                return apiService.addVerifiedItemToCart(payload)
            }

            // The body is passed on unchanged in a success state, and the message argument is not
            // used.
            override fun onResponse(code: Int, message: String, remoteData: ResponseBody) {
                data.postValue(Resource.success(remoteData))
            }

            // A null exception message becomes an empty string; the error state carries the
            // response code and no data.
            override fun onError(t: Throwable, code: Int) {
                data.postValue(Resource.error(code,t.message?:"",null))
            }

            override fun onWarning(t: Throwable, code: Int) {
                // In this file, only this warning path logs before it posts; the other callbacks
                // post without logging.
                Timber.e("NBresponse Warning $code: ${t.message}")
                data.postValue(Resource.warning(code,t.message?:"",null))
            }

            override fun onUnauthorized(code: Int) {
                // The unauthorized state carries only the code, with an empty message.
                data.postValue(Resource.unauthorized(code,"",null))
            }

            override fun onNetworkUnavailable(t: NoNetworkException) {
                data.postValue(Resource.network(t.message?:"",null))
            }

            //Database
            override fun enableLoadFromDb(): Boolean {
                // Disabling the database keeps this a network-only request.
                return NetworkBoundResource.LOAD_FROM_DB_DISABLE
            }

        })
        return data
    }

    override fun removeVerifiedItemFromCart(
        payload: VerifiedItemModel.RemoveFromCartPayload
    ): LiveData<Resource<ResponseBody>> {
        val data = MutableLiveData<Resource<ResponseBody>>()
        data.postValue(Resource.loading(null))
        NetworkBoundResource(appExecutors, object : NetworkBoundResource.Callback<ResponseBody, ResponseBody>() {
            override fun onCreateCall(): Call<ResponseBody> {
                // Mirrors the add method's callback, except for the API call it makes and that
                // warnings are posted without logging.
                return apiService.removeVerifiedItemFromCart(payload)
            }

            override fun onResponse(code: Int, message: String, remoteData: ResponseBody) {
                data.postValue(Resource.success(remoteData))
            }

            override fun onError(t: Throwable, code: Int) {
                data.postValue(Resource.error(code,t.message?:"",null))
            }

            override fun onWarning(t: Throwable, code: Int) {
                data.postValue(Resource.warning(code,t.message?:"",null))
            }

            override fun onUnauthorized(code: Int) {
                data.postValue(Resource.unauthorized(code,"",null))
            }

            override fun onNetworkUnavailable(t: NoNetworkException) {
                data.postValue(Resource.network(t.message?:"",null))
            }

            //Database
            override fun enableLoadFromDb(): Boolean {
                return NetworkBoundResource.LOAD_FROM_DB_DISABLE
            }

        })
        return data
    }
}
