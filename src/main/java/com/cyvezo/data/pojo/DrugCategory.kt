/*
 * Parcelable category entry pairing a CategoryDTO with an id, name and highlighted products,
 * accepted wherever an Ad is expected.
 */
package com.cyvezo.data.pojo

import android.os.Parcelable
import com.cyvezo.data.pojo.ad.Ad
import com.cyvezo.services.rest.dto.categories.CategoryDTO
import kotlinx.parcelize.Parcelize

@Parcelize
class DrugCategory(
    val id: Long,
    val name: String,
    val category: CategoryDTO,
    val highlights: List<Product> = arrayListOf(),
) : Ad, Parcelable {
    /**
     * Constant false: never flagged as an ad.
     */
    override fun isAd(): Boolean = false
}
