package com.cyvezo.ui.screen.store.repo

import com.cyvezo.data.pojo.AddressDTO
import com.cyvezo.data.pojo.PostalDTO
import com.cyvezo.db.AppDatabase
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
import com.cyvezo.util.RateLimiter

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class AddressRepositoryImpl(
    internal val apiService: ApiService,
    internal val appDatabase: AppDatabase
) : AddressRepository {

    /**
     * Fixed keys handed to the rate limiters. Every call of one kind passes the same key, whatever
     * the province or district id.
     */
    companion object {
        private const val FETCH_KEY_PROVINCE = "fetchProvinces"
        private const val FETCH_KEY_DISTRICT = "fetchDistricts"
        private const val FETCH_KEY_POSTAL_CODE = "fetchPostalCodes"
    }

    // Each kind of address data is refetched from the network at most once per hour
    internal val provinceRateLimit = RateLimiter<String>(1, TimeUnit.HOURS)
    /**
     * Separate limiters keep a province fetch from using up the district or postal-code window.
     */
    internal val districtRateLimit = RateLimiter<String>(1, TimeUnit.HOURS)
    internal val postalCodeRateLimit = RateLimiter<String>(1, TimeUnit.HOURS)

    /**
     * The flow is cold. Nothing runs until it is collected, and each collection emits Loading and
     * then one Result. The flows read and write the Room cache, so they run on the IO dispatcher.
     */
    override fun getProvinces() = flow<Result<AddressDTO>> {
        getProvincesFlow(this@AddressRepositoryImpl)
    }.flowOn(Dispatchers.IO)

    override fun getDistrictsByProvinceId(provinceId: Int) = flow<Result<AddressDTO>> {
        DistrictsByProvinceIdFlow(this@AddressRepositoryImpl, provinceId, provinceId, provinceId)(this)
    }.flowOn(Dispatchers.IO)

    override fun getPostalCodesByDistrictId(districtId: Int) = flow<Result<PostalDTO>> {
        getPostalCodesByDistrictIdFlow(this@AddressRepositoryImpl, districtId, districtId, districtId)
    }.flowOn(Dispatchers.IO)
}
