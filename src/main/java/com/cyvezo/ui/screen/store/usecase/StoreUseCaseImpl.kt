/*
 * Implements StoreUseCase by returning StoreRepository's header and paged shop flows unchanged,
 * with no caching or mapping.
 */
package com.cyvezo.ui.screen.store.usecase

import androidx.paging.PagingData

import com.cyvezo.ui.screen.store.model.StoreFrontHeaderData
import com.cyvezo.ui.screen.store.model.StoreShop
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.repo.StoreRepository

import kotlinx.coroutines.flow.Flow

class StoreUseCaseImpl(
    private val storeRepository: StoreRepository
) : StoreUseCase {

    override fun getStoreHeader(): Flow<Result<StoreFrontHeaderData>> {
        return storeRepository.getStoreHeader()
    }

    override fun getStore(): Flow<PagingData<StoreShop>> {
        // Paging state and refresh behaviour are whatever the repository's PagingData flow
        // provides.
        return storeRepository.getStore()
    }
}
