/*
 * Fetches one product by id through the REST API and exposes the outcome as a LiveData of Resource
 * states. The caller gets the LiveData right away with a loading state queued. The
 * NetworkBoundResource callback later posts success, error, warning, unauthorized or
 * network-unavailable, and the database path is switched off for this request.
 */
package com.cyvezo.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyvezo.data.pojo.Product
import com.cyvezo.network.NetworkBoundResource
import com.cyvezo.network.utils.AppExecutors
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.network.utils.Resource
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.services.rest.RestApi

import retrofit2.Call

class DrugRepoImpl(
    private val appExecutors: AppExecutors,
    private val apiService: RestApi,
    private val prefsHelper: PrefsHelper
) : DrugRepo {
    override fun getDrugDetailById(id: Int): LiveData<Resource<Product>> {
        val data = MutableLiveData<Resource<Product>>()
        // postValue queues delivery to the main thread, so if a result is posted before that
        // dispatch runs, observers may see only the result and never this loading state.
        data.postValue(Resource.loading(null))
        NetworkBoundResource(appExecutors, object : NetworkBoundResource.Callback<Product, Product>() {
            override fun onCreateCall(): Call<Product> {
                // A referrer that is missing from preferences is sent as an empty string rather
                // than null.
                return apiService.getProduct(id,prefsHelper.getReferrer()?:"")
            }

            override fun onResponse(code: Int, message: String, remoteData: Product) {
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
