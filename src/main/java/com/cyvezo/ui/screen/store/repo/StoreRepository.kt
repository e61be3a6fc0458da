/*
 * Declares the store's data source: a paged Flow of shops and a Flow of header data wrapped in
 * Result.
 */
package com.cyvezo.ui.screen.store.repo

import androidx.paging.PagingData

import com.cyvezo.ui.screen.store.model.StoreFrontHeaderData
import com.cyvezo.ui.screen.store.model.StoreShop
import com.cyvezo.ui.screen.store.model.base.Result

import kotlinx.coroutines.flow.Flow

interface StoreRepository {
    fun getStore(): Flow<PagingData<StoreShop>>
    fun getStoreHeader(): Flow<Result<StoreFrontHeaderData>>
}
