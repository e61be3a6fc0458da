package com.cyvezo.ui.screen.store.repo

import com.cyvezo.data.pojo.AddressDTO
import com.cyvezo.data.pojo.PostalDTO
import com.cyvezo.db.AppDatabase
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
import com.cyvezo.util.RateLimiter

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.flow

class AddressRepositoryImpl(
    private val apiService: ApiService,
    private val appDatabase: AppDatabase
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
    private val provinceRateLimit = RateLimiter<String>(1, TimeUnit.HOURS)
    /**
     * Separate limiters keep a province fetch from using up the district or postal-code window.
     */
    private val districtRateLimit = RateLimiter<String>(1, TimeUnit.HOURS)
    private val postalCodeRateLimit = RateLimiter<String>(1, TimeUnit.HOURS)

    /**
     * The flow is cold. Nothing runs until it is collected, and each collection builds a new
     * resource and emits exactly one Result.
     */
    override fun getProvinces() = flow<Result<AddressDTO>> {
        emit(ProvincesNetworkBoundResource(appDatabase,apiService,FETCH_KEY_PROVINCE,provinceRateLimit).run())
    }

    override fun getDistrictsByProvinceId(provinceId: Int) = flow<Result<AddressDTO>> {
        emit(DistrictsByProvinceIdNetworkBoundResource(appDatabase,apiService,FETCH_KEY_DISTRICT,districtRateLimit,provinceId).run())
    }

    override fun getPostalCodesByDistrictId(districtId: Int) = flow<Result<PostalDTO>> {
        emit(PostalCodesByDistrictIdNetworkBoundResource(appDatabase,apiService,FETCH_KEY_POSTAL_CODE,postalCodeRateLimit,districtId).run())
    }
}
