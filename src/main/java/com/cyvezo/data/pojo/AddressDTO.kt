/*
 * Wraps a list of address items under the JSON key data. It converts the list to and from
 * provinces and districts, copying each id, Thai name and English name. The from methods replace
 * results and do nothing when given null.
 */
package com.cyvezo.data.pojo

import com.google.gson.annotations.SerializedName

data class AddressDTO(@SerializedName("data") var results: List<AddressItem>? = null) {

    fun toProvinces(): List<Province> {
        val provinces = mutableListOf<Province>()
        val items = results
        if (items.isNullOrEmpty()) return provinces

        items.forEach { provinces += Province(it.id, it.name.th, it.name.en) }

        return provinces
    }

    fun fromProvinces(provinces: List<Province>?) {
        if (provinces == null) return

        results =
            provinces.map { AddressItem(it.id, DataItem(it.nameTh, it.nameEn)) }
    }

    /**
     * The items carry no province id, so the given provinceId is set on every district. Null or
     * empty results give an empty list.
     */
    fun toDistricts(provinceId: Int): List<District> {
        val districts = mutableListOf<District>()
        if (results.isNullOrEmpty()) return districts

        results?.forEach {
            districts += District(it.id, it.name.th, it.name.en, provinceId)
        }

        return districts
    }

    fun fromDistricts(districts: List<District>?) {
        if (districts == null) return

        results = districts
            .map { AddressItem(it.id, DataItem(it.nameTh, it.nameEn)) }
    }
}
