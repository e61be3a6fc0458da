/*
 * Implements the address contract by pairing each request with a NetworkBoundResource callback
 * that reports every outcome into a freshly created MutableLiveData. That LiveData is seeded with
 * a loading Resource. Success, error, warning, unauthorized and no-network callbacks then post
 * their own Resource states to it. The three list lookups also use a Room-backed cache. A
 * per-lookup RateLimiter and an empty-cache check decide whether the network is hit. Only 2xx
 * responses are written to the DAO. A failed fetch resets the limiter so the next call retries.
 * The Bangkok check opts out of the cache and goes straight to the API.
 */
package com.cyvezo.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyvezo.data.pojo.AddressDTO
import com.cyvezo.data.pojo.IsInBangkokDTO
import com.cyvezo.data.pojo.PostalDTO
import com.cyvezo.db.AppDatabase
import com.cyvezo.network.NetworkBoundResource
import com.cyvezo.network.utils.AppExecutors
import com.cyvezo.network.utils.Resource
import com.cyvezo.services.rest.RestApi
import com.cyvezo.util.RateLimiter

import java.util.concurrent.TimeUnit

import com.cyvezo.jni.JniHelper
import com.cyvezo.network.utils.NoNetworkException

import retrofit2.Call

/**
 * apiService and appDatabase are internal rather than private, so other code in the module can
 * reach the same API and database instances.
 */
class AddressRepoImpl(private val appExecutors: AppExecutors, internal val apiService:RestApi, internal val appDatabase: AppDatabase) : AddressRepo{

    /**
     * Each limiter is built with a one-hour window and is consulted with a single constant key, so
     * every lookup of that kind shares one refresh window.
     */
    internal val provinceRateLimit = RateLimiter<String>(1, TimeUnit.HOURS)
    internal val districtRateLimit = RateLimiter<String>(1, TimeUnit.HOURS)
    internal val postalCodeRateLimit = RateLimiter<String>(1, TimeUnit.HOURS)

    /**
     * The keys name the limiter entries. Each is used in both shouldFetch and onFetchFailed, so
     * the reset clears the same entry that was checked.
     */
    companion object {
        private const val FETCH_KEY_PROVINCE = "fetchProvince"
        private const val FETCH_KEY_DISTRICT = "fetchDistrict"
        private const val FETCH_KEY_POSTAL_CODE = "fetchPostalCode"
    }

    /**
     * Returns immediately; results arrive later through postValue from whichever callback
     * NetworkBoundResource invokes.
     */
    override fun getProvincesList(): LiveData<Resource<AddressDTO>> {
        // postValue is used rather than setValue because the callbacks may run off the main
        // thread. The loading state is queued first, so observers see it before any later result.
        val data = MutableLiveData<Resource<AddressDTO>>().apply {
            postValue(Resource.loading(null))
        }

        // The NetworkBoundResource instance is not stored; the anonymous callback's reference to
        // data is the only path from it back to the caller.
        NetworkBoundResource(appExecutors,
            object : NetworkBoundResource.Callback<AddressDTO, AddressDTO>() {
                override fun onUnauthorized(code: Int) {
                    // Unauthorized responses carry an empty message and no payload; observers must
                    // branch on the status and code alone.
                    data.postValue(Resource.unauthorized(code, "", null))
                }

                override fun onCreateCall(): Call<AddressDTO> {
                    // Each call passes the value of JniHelper.addressAPIKey("prod") as the first
                    // request argument.
                    return apiService.getProvincesList(JniHelper.addressAPIKey("prod"))
                }

                override fun onResponse(code: Int, message: String, remoteData: AddressDTO) {
                    data.postValue(Resource.success(remoteData))
                }

                override fun onError(t: Throwable, code: Int) {
                    // A null throwable message becomes an empty string, so Resource never receives
                    // a null message.
                    data.postValue(Resource.error(code, t.message ?: "", null))
                }

                override fun onWarning(t: Throwable, code: Int) {
                    data.postValue(Resource.warning(code, t.message ?: "", null))
                }

                override fun onNetworkUnavailable(t: NoNetworkException) {
                    data.postValue(Resource.network(t.message ?: "", null))
                }

                override fun enableLoadFromDb(): Boolean {
                    // Enabling the cache path is what makes shouldFetch, updateDb, onLoadFromDb
                    // and onDatabaseResponse relevant for this lookup.
                    return NetworkBoundResource.LOAD_FROM_DB_ENABLE
                }

                // Fetches when there is no cached DTO, when its results are null or empty, or when
                // the limiter allows a refresh. An empty cache therefore always forces a network
                // call, regardless of the limiter window.
                override fun shouldFetch(data: AddressDTO?): Boolean =
                    data == null || data.results.isNullOrEmpty() || provinceRateLimit.shouldFetch(FETCH_KEY_PROVINCE)

                override fun onFetchFailed() {
                    // Clearing the limiter entry means the very next shouldFetch call is allowed
                    // to hit the network instead of waiting out the window.
                    provinceRateLimit.reset(FETCH_KEY_PROVINCE)
                }

                override fun updateDb(code: Int, message: String, data: AddressDTO?) {
                    // Only 2xx codes are persisted: 200 or 204 write, 304 or 401 do not. A null
                    // body returns early, leaving the stored provinces untouched.
                    if(code in 200..299)
                        appDatabase.addressDao().updateProvincesList(data?.toProvinces() ?: return)
                }

                override fun onLoadFromDb(): AddressDTO {
                    // Rebuilds a DTO from stored province rows so cached and remote data reach
                    // observers as the same type.
                    return AddressDTO().apply {
                        fromProvinces(appDatabase.addressDao().getProvincesList())
                    }
                }

                // Cached data is posted as success, just like remote data, so observers cannot
                // tell the two sources apart by status.
                override fun onDatabaseResponse(item: AddressDTO) {
                    data.postValue(Resource.success(item))
                }
            })

        return data
    }

    /**
     * Same flow as getProvincesList, but scoped by provinceId for the remote call, the stored rows
     * and the cache query.
     */
    override fun getDistrictsByProvinceId(provinceId: Int): LiveData<Resource<AddressDTO>> {
        val data = MutableLiveData<Resource<AddressDTO>>().apply {
            postValue(Resource.loading(null))
        }

        NetworkBoundResource(appExecutors,
            object : NetworkBoundResource.Callback<AddressDTO, AddressDTO>() {
                override fun onUnauthorized(code: Int) {
                    data.postValue(Resource.unauthorized(code, "", null))
                }

                override fun onCreateCall(): Call<AddressDTO> {
                    // provinceId goes to the API as the second argument, after the key.
                    return apiService.getDistrictsListByProvinceId(JniHelper.addressAPIKey("prod"),provinceId)
                }

                override fun onResponse(code: Int, message: String, remoteData: AddressDTO) {
                    data.postValue(Resource.success(remoteData))
                }

                override fun onError(t: Throwable, code: Int) {
                    data.postValue(Resource.error(code, t.message ?: "", null))
                }

                override fun onWarning(t: Throwable, code: Int) {
                    data.postValue(Resource.warning(code, t.message ?: "", null))
                }

                override fun onNetworkUnavailable(t: NoNetworkException) {
                    data.postValue(Resource.network(t.message ?: "", null))
                }

                override fun enableLoadFromDb(): Boolean {
                    return NetworkBoundResource.LOAD_FROM_DB_ENABLE
                }

                // The limiter key does not include provinceId. A fetch for one province starts the
                // window that shouldFetch checks for every other province, unless that province's
                // cache is empty.
                override fun shouldFetch(data: AddressDTO?): Boolean =
                    data == null || data.results.isNullOrEmpty() || districtRateLimit.shouldFetch(FETCH_KEY_DISTRICT)

                override fun onFetchFailed() {
                    districtRateLimit.reset(FETCH_KEY_DISTRICT)
                }

                override fun updateDb(code: Int, message: String, data: AddressDTO?) {
                    if(code in 200..299)
                        // toDistricts receives provinceId so the stored rows can be read back by
                        // getDistrictsListFromProvince.
                        appDatabase.addressDao().updateDistrictsList(data?.toDistricts(provinceId) ?: return)
                }

                override fun onLoadFromDb(): AddressDTO {
                    return AddressDTO().apply {
                        // Reads only the districts stored for this provinceId; a province never
                        // fetched yields a DTO with no results, which triggers a fetch.
                        fromDistricts(appDatabase.addressDao().getDistrictsListFromProvince(provinceId))
                    }
                }

                override fun onDatabaseResponse(item: AddressDTO) {
                    data.postValue(Resource.success(item))
                }
            })

        return data
    }

    /**
     * Mirrors the district flow one level down, keyed by districtId and using PostalDTO for both
     * the cached and remote type.
     */
    override fun getPostalCodesByDistrictId(districtId: Int): LiveData<Resource<PostalDTO>> {
        val data = MutableLiveData<Resource<PostalDTO>>().apply {
            postValue(Resource.loading(null))
        }

        NetworkBoundResource(appExecutors,
            object : NetworkBoundResource.Callback<PostalDTO, PostalDTO>() {
                override fun onUnauthorized(code: Int) {
                    data.postValue(Resource.unauthorized(code, "", null))
                }

                override fun onCreateCall(): Call<PostalDTO> {
                    return apiService.getPostalCodesListByDistrictId(JniHelper.addressAPIKey("prod"),districtId)
                }

                override fun onResponse(code: Int, message: String, remoteData: PostalDTO) {
                    data.postValue(Resource.success(remoteData))
                }

                override fun onError(t: Throwable, code: Int) {
                    data.postValue(Resource.error(code, t.message ?: "", null))
                }

                override fun onWarning(t: Throwable, code: Int) {
                    data.postValue(Resource.warning(code, t.message ?: "", null))
                }

                override fun onNetworkUnavailable(t: NoNetworkException) {
                    data.postValue(Resource.network(t.message ?: "", null))
                }

                override fun enableLoadFromDb(): Boolean {
                    return NetworkBoundResource.LOAD_FROM_DB_ENABLE
                }

                // As with districts, one shared key governs all districtIds; an empty cache for a
                // given district still forces a fetch.
                override fun shouldFetch(data: PostalDTO?): Boolean =
                    data == null || data.results.isNullOrEmpty() || postalCodeRateLimit.shouldFetch(FETCH_KEY_POSTAL_CODE)

                override fun onFetchFailed() {
                    postalCodeRateLimit.reset(FETCH_KEY_POSTAL_CODE)
                }

                override fun updateDb(code: Int, message: String, data: PostalDTO?) {
                    if(code in 200..299)
                        // toPostalCodes receives districtId so getPostalCodesListFromDistrict can
                        // find the rows again.
                        appDatabase.addressDao().updatePostalCodesList(data?.toPostalCodes(districtId) ?: return)
                }

                override fun onLoadFromDb(): PostalDTO {
                    return PostalDTO().apply {
                        fromPostalCodes(appDatabase.addressDao().getPostalCodesListFromDistrict(districtId))
                    }
                }

                override fun onDatabaseResponse(item: PostalDTO) {
                    data.postValue(Resource.success(item))
                }
            })

        return data
    }

    /**
     * Network-only check: nothing is cached, so each call issues a request for the given
     * coordinates.
     */
    override fun isInBangkok(lat: Double, lng: Double): LiveData<Resource<IsInBangkokDTO>> {
        val data = MutableLiveData<Resource<IsInBangkokDTO>>().apply {
            postValue(Resource.loading(null))
        }

        NetworkBoundResource(appExecutors,
            object : NetworkBoundResource.Callback<IsInBangkokDTO, IsInBangkokDTO>() {
                override fun onUnauthorized(code: Int) {
                    data.postValue(Resource.unauthorized(code, "", null))
                }

                override fun onCreateCall(): Call<IsInBangkokDTO> {
                    // Unlike the list lookups, this request passes no JniHelper key, only lat and
                    // lng.
                    return apiService.isInBangkok(lat, lng)
                }

                override fun onResponse(code: Int, message: String, remoteData: IsInBangkokDTO) {
                    data.postValue(Resource.success(remoteData))
                }

                override fun onError(t: Throwable, code: Int) {
                    data.postValue(Resource.error(code, t.message ?: "", null))
                }

                override fun onWarning(t: Throwable, code: Int) {
                    data.postValue(Resource.warning(code, t.message ?: "", null))
                }

                override fun onNetworkUnavailable(t: NoNetworkException) {
                    data.postValue(Resource.network(t.message ?: "", null))
                }

                override fun enableLoadFromDb(): Boolean {
                    // With the cache disabled, this callback overrides none of the cache hooks,
                    // and results come only through the network callbacks.
                    return NetworkBoundResource.LOAD_FROM_DB_DISABLE
                }

            })

        return data
    }
}
