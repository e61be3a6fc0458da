/*
 * Declares the storefront's data sources: a single header result and a paged list of shops, both
 * exposed as flows.
 */
package com.cyvezo.ui.screen.store.usecase

import androidx.paging.PagingData

import com.cyvezo.ui.screen.store.model.StoreFrontHeaderData
import com.cyvezo.ui.screen.store.model.StoreShop
import com.cyvezo.ui.screen.store.model.base.Result

import kotlinx.coroutines.flow.Flow

interface StoreUseCase {

    fun getStoreHeader(): Flow<Result<StoreFrontHeaderData>>

    fun getStore(): Flow<PagingData<StoreShop>>
}
