/*
 * Contract for address lookups: provinces, districts by province, postal codes by district, and a
 * coordinate check, each returned as observable Resource-wrapped LiveData.
 */
package com.cyvezo.repo

import androidx.lifecycle.LiveData

import com.cyvezo.data.pojo.AddressDTO
import com.cyvezo.data.pojo.IsInBangkokDTO
import com.cyvezo.data.pojo.PostalDTO
import com.cyvezo.network.utils.Resource

interface AddressRepo {

    fun getProvincesList(): LiveData<Resource<AddressDTO>>

    fun getDistrictsByProvinceId(provinceId:Int): LiveData<Resource<AddressDTO>>

    fun getPostalCodesByDistrictId(districtId:Int): LiveData<Resource<PostalDTO>>

    fun isInBangkok(lat:Double,lng:Double): LiveData<Resource<IsInBangkokDTO>>
}
