package com.cyvezo.data.deeplink

import android.net.Uri
import org.json.JSONObject

/**
 * Deeplink data object with its source and payload
 */
data class DeepLinkPayload(val source: DeepLinkSource,
                           val branchPayload: JSONObject? = null,
                           val cleverTapPayload: String? = null,
                           val intentPayload: String? = null,
                           val normalPayload: Uri? = null)
