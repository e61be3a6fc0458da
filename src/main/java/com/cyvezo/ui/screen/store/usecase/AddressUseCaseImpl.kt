/*
 * Adapts the address repository's flows for the store screens. Each method maps every emission: a
 * Success is rebuilt with the same code and message, and its payload's results list is copied into
 * an ArrayList, while every other Result variant passes through unchanged. The class keeps no
 * state beyond the injected repository.
 */
package com.cyvezo.ui.screen.store.usecase

import com.cyvezo.ui.screen.store.repo.AddressRepository
import com.cyvezo.data.pojo.AddressItem
import com.cyvezo.ui.screen.store.model.base.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AddressUseCaseImpl(
    private val addressRepository: AddressRepository
):AddressUseCase {
    override fun getProvinces(): Flow<Result<ArrayList<AddressItem>>> {
        // map transforms each emission when the caller collects, keeping the repository's order
        // and adding no emissions of its own.
        return addressRepository.getProvinces().map {
            // The when is used as a value with no else branch, so adding a Result subtype needs a
            // new branch here. A null payload or null results list becomes an empty ArrayList, so
            // a Success from here never carries null data.
            when (it) {
                is Result.Success -> Result.Success(
                    code = it.code,
                    message = it.message,
                    data = ArrayList(it.data?.results.orEmpty())
                )
                is Result.Error -> it
                is Result.Loading -> it
                is Result.Unauthorized -> it
                is Result.NetworkError -> it
            }
        }
    }

    override fun getDistrictsByProvinceId(provinceId: Int): Flow<Result<ArrayList<AddressItem>>> {
        // Same unwrapping as getProvinces for the given province id, which is passed to the
        // repository unchecked.
        return addressRepository.getDistrictsByProvinceId(provinceId).map {
            when (it) {
                is Result.Success -> Result.Success(
                    code = it.code,
                    message = it.message,
                    data = ArrayList(it.data?.results.orEmpty())
                )
                is Result.Error -> it
                is Result.Loading -> it
                is Result.Unauthorized -> it
                is Result.NetworkError -> it
            }
        }
    }

    override fun getPostalCodesByDistrictId(districtId: Int): Flow<Result<ArrayList<String>>> {
        // Postal codes come through as plain strings. An empty list on a Success can mean either
        // no codes or a missing payload, because both map the same way.
        return addressRepository.getPostalCodesByDistrictId(districtId).map {
            when (it) {
                is Result.Success -> Result.Success(
                    code = it.code,
                    message = it.message,
                    data = ArrayList(it.data?.results.orEmpty())
                )
                is Result.Error -> it
                is Result.Loading -> it
                is Result.Unauthorized -> it
                is Result.NetworkError -> it
            }
        }
    }
}
