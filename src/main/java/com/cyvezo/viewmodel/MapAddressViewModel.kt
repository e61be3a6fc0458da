/*
 * Passes a coordinate check through to AddressRepo, returning the repository's LiveData unchanged.
 */
package com.cyvezo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cyvezo.data.pojo.IsInBangkokDTO
import com.cyvezo.network.utils.Resource
import com.cyvezo.repo.AddressRepo

class MapAddressViewModel(private val addressRepo: AddressRepo) : ViewModel() {

    fun isInBangkok(lat: Double, lng: Double): LiveData<Resource<IsInBangkokDTO>> {
        return addressRepo.isInBangkok(lat, lng)
    }
}
