/*
 * Exposes three address lookups, each passed straight to AddressRepo with no state kept here:
 * provinces, districts by province id and postal codes by district id, every result as LiveData
 * wrapped in Resource.
 */
package com.cyvezo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cyvezo.data.pojo.AddressDTO
import com.cyvezo.data.pojo.PostalDTO
import com.cyvezo.network.utils.Resource
import com.cyvezo.repo.AddressRepo

class AddressViewModel(private val addressRepo: AddressRepo) : ViewModel() {

    fun getProvinces(): LiveData<Resource<AddressDTO>> {
        return addressRepo.getProvincesList()
    }

    fun getDistricts(provinceId: Int): LiveData<Resource<AddressDTO>> {
        return addressRepo.getDistrictsByProvinceId(provinceId)
    }

    fun getPostalCodes(districtId: Int): LiveData<Resource<PostalDTO>> {
        return addressRepo.getPostalCodesByDistrictId(districtId)
    }
}
