/*
 * Gson model that maps a response's "data" array to a nullable list of categories.
 */
package com.cyvezo.services.rest.dto.categories

import com.google.gson.annotations.SerializedName

data class CategoriesDTO(@SerializedName("data") var results: List<CategoryDTO>? = null)
