/*
 * Loads the orders of one status a page at a time for the Paging library. Each load sends the
 * prefixed token from UserDataManager, the status and the page key to ApiService, with an empty
 * key for the first page. The nextPageToken in the response becomes the key for the next load.
 * Non-2xx responses and the two caught network exceptions come back as LoadResult.Error, and any
 * other exception escapes load.
 */
package com.cyvezo.ui.screen.store.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.cyvezo.network.utils.NoNetworkException
import com.cyvezo.ui.screen.store.data.UserDataManager
import com.cyvezo.ui.screen.store.model.OrderItem
import com.cyvezo.ui.screen.store.model.OrdersPage
import com.cyvezo.ui.screen.store.service.ApiService
import java.net.UnknownHostException

class OrderDataSource(
    val userDataManager: UserDataManager,
    val apiService: ApiService,
    private val status: Int,
) : PagingSource<String, OrderItem>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, OrderItem> {
        try {
            val pageIndex = params.key ?: ""
            val response =
                apiService.getOrdersByOrderStatus(
                    userDataManager.getCompleteToken(),
                    status,
                    pageIndex,
                )
            return if (response.isSuccessful && response.code() in 200..299) {
                val body: OrdersPage<OrderItem>? = response.body()
                // An empty or missing nextPageToken becomes null, which Paging treats as the end
                // of the list: "" stops loading, while "p2" requests another page.
                val nextPageToken: String? =
                    if (!body?.nextPageToken.isNullOrEmpty() && body != null) {
                        body.nextPageToken
                    } else {
                        null
                    }
                // A successful response with no body gives an empty page.
                val result = body?.orders ?: emptyList()

                LoadResult.Page(
                    data = result,
                    prevKey = null, // the previous key is always null
                    nextKey = nextPageToken
                )
            } else {
                LoadResult.Error(Throwable(response.message()))
            }
        } catch (ex: NoNetworkException) {
            return LoadResult.Error(Throwable("NoNetworkException"))
        } catch (ex: UnknownHostException) {
            return LoadResult.Error(Throwable("UnknownHostException"))
        }
    }

    // Pages are keyed by opaque tokens, so a refresh starts again from the first page.
    override fun getRefreshKey(state: PagingState<String, OrderItem>): String? = null
}
