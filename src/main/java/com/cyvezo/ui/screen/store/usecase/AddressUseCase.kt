/*
 * Declares the address lookups for the store screens: provinces, then districts of a province,
 * then postal codes of a district, each delivered as a flow of Result.
 */
package com.cyvezo.ui.screen.store.usecase

import com.cyvezo.data.pojo.AddressItem
import com.cyvezo.ui.screen.store.model.base.Result
import kotlinx.coroutines.flow.Flow

interface AddressUseCase {
    fun getProvinces(): Flow<Result<ArrayList<AddressItem>>>
    fun getDistrictsByProvinceId(provinceId: Int): Flow<Result<ArrayList<AddressItem>>>
    fun getPostalCodesByDistrictId(districtId: Int): Flow<Result<ArrayList<String>>>
}
