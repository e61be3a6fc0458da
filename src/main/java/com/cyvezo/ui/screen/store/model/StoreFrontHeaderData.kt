package com.cyvezo.ui.screen.store.model

import java.util.ArrayList

/**
 * Header of the store front: one banner and the category list.
 */
data class StoreFrontHeaderData(
    val banner: StoreBanner?,
    val categoryList: ArrayList<StoreFrontCategory>?
)
