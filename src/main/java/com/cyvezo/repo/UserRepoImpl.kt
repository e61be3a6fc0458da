/*
 * Reports whether the user has finished registration by combining a Boolean cached in preferences
 * with the user profile fetched from the REST API. The callback's type parameters make PatientDTO
 * the network type and Boolean the cached type. updateDb writes the network result back to
 * preferences, and both the cached and the network answers are posted on the same LiveData.
 */
package com.cyvezo.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyvezo.network.NetworkBoundResource
import com.cyvezo.network.utils.AppExecutors
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.network.utils.Resource
import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.services.rest.RestApi
import com.cyvezo.services.rest.dto.PatientDTO

import retrofit2.Call

class UserRepoImpl (private val appExecutors: AppExecutors,
                   private val apiService: RestApi,
                   private val prefsHelper: PrefsHelper
) : UserRepo{
    override fun isUserCompleteRegistration(): LiveData<Resource<Boolean>> {
        val data = MutableLiveData<Resource<Boolean>>()
        data.postValue(Resource.loading(null))

        NetworkBoundResource(appExecutors, object : NetworkBoundResource.Callback<PatientDTO, Boolean>(){
            override fun onCreateCall(): Call<PatientDTO> {
                return apiService.getUserProfile()
            }

            override fun onResponse(code: Int, message: String, remoteData: PatientDTO) {
                // Observers see only the profile's isFinished flag, not the rest of the
                // PatientDTO.
                data.postValue(Resource.success(remoteData.isFinished))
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

            override fun enableLoadFromDb(): Boolean {
                return NetworkBoundResource.LOAD_FROM_DB_ENABLE
            }

            // Here data is the cached flag, which shadows the outer LiveData. The method returns
            // false only when the cached value is true: null gives true, false gives true, and
            // true gives false.
            override fun shouldFetch(data: Boolean?): Boolean {
                return data == null || data == false
            }

            override fun  updateDb(code: Int, message: String, data: PatientDTO?) {
                // Only 2xx codes update the cache. For example, a 204 with a null body stores
                // false, while a 401 leaves the stored flag untouched.
                if(code in 200..299) {
                    prefsHelper.setRegistration(data?.isFinished?:false)
                }
            }

            override fun onLoadFromDb():Boolean?{
                return prefsHelper.isRegistration()
            }

            override fun onDatabaseResponse(item: Boolean?) {
                data.postValue(Resource.success(item))
            }

            override fun onFetchFailed() {
            }

        })

        return data
    }


}
