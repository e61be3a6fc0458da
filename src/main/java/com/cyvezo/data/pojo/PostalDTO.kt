/*
 * Converts the Gson-read "data" list of strings to and from PostalCode objects.
 */
package com.cyvezo.data.pojo

import com.google.gson.annotations.SerializedName

data class PostalDTO(
    @SerializedName("data")
    var results : List<String>? = null
){
    /**
     * Each string fills both names, so "12345" with district 5 gives
     * PostalCode("12345","12345",5); a null or empty list gives an empty result.
     */
    fun toPostalCodes(districtId:Int):List<PostalCode>{
        val postalCodes = mutableListOf<PostalCode>()
        if(results.isNullOrEmpty()){
            return postalCodes
        }
        for(p in results!!){
            postalCodes.add(PostalCode(p,p,districtId))
        }
        return postalCodes
    }

    /**
     * Keeps only nameTh and replaces results, while null input leaves results unchanged.
     */
    fun fromPostalCodes(postalCodes: List<PostalCode>?){
        if(postalCodes==null) return
        val listString = mutableListOf<String>()
        for(p in postalCodes){
            listString.add(p.nameTh)
        }
        results = listString
    }
}
