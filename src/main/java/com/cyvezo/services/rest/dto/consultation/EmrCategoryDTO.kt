package com.cyvezo.services.rest.dto.consultation

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A medical-record category with its first photos; emrImagesCount is the total on the server.
 */
@Parcelize
data class EmrCategoryDTO(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("emr_images_count") var emrImagesCount: Int = 0,
    @SerializedName("emr_images") var emrImages: MutableList<PhotoDTO> = mutableListOf()
) : Parcelable
