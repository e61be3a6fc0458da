/*
 * Carries a policy id, serialized under the JSON key policy_id.
 */
package com.cyvezo.data.pojo

import com.google.gson.annotations.SerializedName

data class CorporateBindingRequest(
    @SerializedName("policy_id")
    val policyId: String
)
