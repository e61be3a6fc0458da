/*
 * Supplies the store screen's data as flows: a fixed header built in memory and a paged list of
 * shops loaded through the API service. The header is a banner plus twelve categories with ids "0"
 * to "11", emitted once as a successful result without any network call. The shop list comes from
 * a Pager that creates a new StoreDataSource over the shared apiService whenever paging needs a
 * source, asking for pages of 20 items.
 */
package com.cyvezo.ui.screen.store.repo

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.cyvezo.ui.screen.store.datasource.StoreDataSource
import com.cyvezo.ui.screen.store.model.StoreBanner
import com.cyvezo.ui.screen.store.model.StoreFrontCategory
import com.cyvezo.ui.screen.store.model.StoreFrontHeaderData
import com.cyvezo.ui.screen.store.model.StoreShop
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.service.ApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * apiService is handed to every StoreDataSource the pager creates; the header path never uses it.
 */
class StoreRepositoryImpl(
    private val apiService: ApiService
): StoreRepository {

    override fun getStoreHeader(): Flow<Result<StoreFrontHeaderData>> {
        // The header and its ArrayList are rebuilt on every call, so each caller gets its own
        // list; ids are strings in display order "0" through "11", and an empty tag means the
        // category carries no tag text.
        val dummyHeaderData = StoreFrontHeaderData(
            banner = StoreBanner(
                url = "https://picsum.photos/id/235/600/200"
            ),
            categoryList = arrayListOf(
                StoreFrontCategory(
                    id = "0",
                    name = "Top seller",
                    url = "https://picsum.photos/id/1/100/100",
                    tag = "New",
                ),
                StoreFrontCategory(
                    id = "1",
                    name = "Anti-biotics",
                    url = "https://picsum.photos/id/22/100/100",
                    tag = "",
                ),
                StoreFrontCategory(
                    id = "2",
                    name = "Personal Care",
                    url = "https://picsum.photos/id/33/100/100",
                    tag = "",
                ),
                StoreFrontCategory(
                    id = "3",
                    name = "Skin",
                    url = "https://picsum.photos/id/45/100/100",
                    tag = "Popular",
                ),
                StoreFrontCategory(
                    id = "4",
                    name = "Chronicle",
                    url = "https://picsum.photos/id/425/100/100",
                    tag = "",
                ),
                StoreFrontCategory(
                    id = "5",
                    name = "Sex Health",
                    url = "https://picsum.photos/id/96/100/100",
                    tag = "New",
                ),
                StoreFrontCategory(
                    id = "6",
                    name = "Supplements",
                    url = "https://picsum.photos/id/77/100/100",
                    tag = "",
                ),
                StoreFrontCategory(
                    id = "7",
                    name = "First Aid",
                    url = "https://picsum.photos/id/89/100/100",
                    tag = "Hot",
                ),
                StoreFrontCategory(
                    id = "8",
                    name = "Baby Products",
                    url = "https://picsum.photos/id/988/100/100",
                    tag = "New",
                ),
                StoreFrontCategory(
                    id = "9",
                    name = "Medical Supplies",
                    url = "https://picsum.photos/id/107/100/100",
                    tag = "",
                ),
                StoreFrontCategory(
                    id = "10",
                    name = "Medical Equipments",
                    url = "https://picsum.photos/id/165/100/100",
                    tag = "",
                ),
                StoreFrontCategory(
                    id = "11",
                    name = "Vaccines",
                    url = "https://picsum.photos/id/187/100/100",
                    tag = "",
                ),
            )
        )

        // flowOf emits exactly one Success with code 200 and an empty message, then completes, so
        // collectors get the header at once and this method never emits an error result.
        return flowOf(Result.Success(code = 200, message = "", data = dummyHeaderData))
    }

    override fun getStore(): Flow<PagingData<StoreShop>> {
        // The factory lambda must return a fresh StoreDataSource on each call, because Paging asks
        // for a new PagingSource after every invalidation and cannot reuse an old one. With
        // pageSize 20 and PagingConfig's default initial load of three pages, the first load
        // requests 60 items. Each collection of the returned flow starts its own paging stream.
        return Pager(
            config = PagingConfig(
                pageSize = 20,
            ),
            pagingSourceFactory = {
                StoreDataSource(apiService)
            }
        ).flow
    }
}
