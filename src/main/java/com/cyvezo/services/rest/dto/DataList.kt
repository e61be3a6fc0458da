/*
 * Generic wrapper that exposes whatever list sits under the JSON "data" key as items.
 */
package com.cyvezo.services.rest.dto

import com.google.gson.annotations.SerializedName

class DataList<P>(
    @SerializedName("data") val items: List<P>,
)
