/*
 * Gson model for one search suggestion, read from its "text" key.
 */
package com.cyvezo.services.rest.dto.categories

import com.google.gson.annotations.SerializedName

data class SearchItem(@SerializedName("text") var text: String? = null)
