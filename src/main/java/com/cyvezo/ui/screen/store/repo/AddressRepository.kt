/*
 * Declares three address lookups (all provinces, the districts of one province, and the postal
 * codes of one district), each returned as a Flow of Result.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.data.pojo.AddressDTO
import com.cyvezo.data.pojo.PostalDTO
import com.cyvezo.ui.screen.store.model.base.Result

import kotlinx.coroutines.flow.Flow

interface AddressRepository {
    fun getProvinces(): Flow<Result<AddressDTO>>
    fun getDistrictsByProvinceId(provinceId: Int): Flow<Result<AddressDTO>>
    fun getPostalCodesByDistrictId(districtId: Int): Flow<Result<PostalDTO>>
}
