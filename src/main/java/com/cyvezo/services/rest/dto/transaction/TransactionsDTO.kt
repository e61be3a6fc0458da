/*
 * Gson-mapped page of transaction results: a count, next and previous values, a balance read from
 * either current_balance or coverage_balance, and the items under results. Every field may be
 * null.
 */
package com.cyvezo.services.rest.dto.transaction

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class TransactionsDTO(
        @SerializedName("count") val count: Int? = null,
        @SerializedName("next") val next: String? = null,
        @SerializedName("previous") val previous: String? = null,
        @SerializedName(value = "current_balance", alternate = ["coverage_balance"]) val currentBalance: BigDecimal? = null,
        @SerializedName("results") val items: List<TransactionItemDTO>? = null
)
