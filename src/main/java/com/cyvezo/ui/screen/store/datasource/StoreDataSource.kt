package com.cyvezo.ui.screen.store.datasource

import java.io.IOException
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.cyvezo.ui.screen.store.model.StorePage
import com.cyvezo.ui.screen.store.model.StoreShop
import com.cyvezo.ui.screen.store.service.ApiService

class StoreDataSource(
    val apiService: ApiService,
) : PagingSource<String, StoreShop>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, StoreShop> {
        // The first load has no key, so an empty token requests the first page.
        val pageIndex = params.key ?: ""
        val response = try {
            apiService.getStoreFront(pageIndex)
        } catch (e: IOException) {
            return LoadResult.Error(e)
        }
        return if (response.isSuccessful && response.code() in 200..299) {
            val body: StorePage<StoreShop>? = response.body()
            LoadResult.Page(
                data = body?.data ?: emptyList(),
                prevKey = null,
                nextKey = body?.nextToken,
            )
        } else {
            // Any non-2xx response becomes an error with no message; network failures from
            // getStoreFront are returned as errors above.
            LoadResult.Error(Throwable())
        }
    }

    // Pages are keyed by opaque tokens, so a refresh starts again from the first page.
    override fun getRefreshKey(state: PagingState<String, StoreShop>): String? = null
}
