/*
 * Maps the JSON key bhToken to a nullable string, null when the key is missing.
 */
package com.cyvezo.data.pojo

import com.google.gson.annotations.SerializedName

data class BhOtpResponse (
	@SerializedName("bhToken") val bhToken : String? = null
){

}
