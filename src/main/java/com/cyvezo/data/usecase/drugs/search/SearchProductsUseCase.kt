/*
 * Searches products by text query through the categories model, turning the offset-based Params
 * into the page number the call expects.
 */
package com.cyvezo.data.usecase.drugs.search

import com.cyvezo.data.pojo.Product
import com.cyvezo.data.usecase.base.UseCaseParams

class SearchProductsUseCase : UseCaseParams<List<Product>, SearchProductsUseCase.Params>() {
    /**
     * With count 18, offset 36 gives page 36 / 18 + 1 = 3. Integer division floors, so offset 40
     * also gives page 3. A count of zero throws on the division. Null results become an empty
     * list.
     */
    override fun buildUseCaseObservable(params: Params) =
        // the API takes a page number, so it is computed from the offset
        modelService.categoriesModel.searchProducts(
            params.query,
            params.count,
            (params.offset / params.count) + 1,
            params.campaignToken,
        ).map { it.results ?: listOf() }

    class Params(
        val query: String,
        val offset: Int = 0,
        val count: Int = DEFAULT_COUNT,
        val campaignToken: String,
    ) {
        companion object {
            val DEFAULT_COUNT = 18
        }
    }
}
