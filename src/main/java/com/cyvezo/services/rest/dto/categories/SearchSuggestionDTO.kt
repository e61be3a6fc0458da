/*
 * Gson model that maps the "suggestions" array to a nullable list of items.
 */
package com.cyvezo.services.rest.dto.categories

import com.google.gson.annotations.SerializedName

data class SearchSuggestionDTO(@SerializedName("suggestions") var results: List<SearchItem>? = null)
