/*
 * Loads one page of products for a drug category through the categories model. Params carries the
 * category id, offset, page size and campaign token. Its constructor is private, so callers build
 * it only through the companion factories.
 */
package com.cyvezo.data.usecase.drugs

import com.cyvezo.data.pojo.DrugCategory
import com.cyvezo.data.pojo.Product
import com.cyvezo.data.usecase.base.UseCaseParams
import io.reactivex.Observable

internal class GetDrugsUseCase : UseCaseParams<List<Product>, GetDrugsUseCase.Params>() {

    /**
     * The Long id is narrowed with toInt, so ids outside the Int range wrap around. A null results
     * field becomes an empty list.
     */
    override fun buildUseCaseObservable(params: Params): Observable<List<Product>> =
        modelService.categoriesModel.getProducts(
            params.id.toInt(),
            params.count,
            params.offset,
            params.campaignToken,
        ).map { it.results ?: listOf() }

    class Params private constructor(
        val id: Long,
        val offset: Int = 0,
        val count: Int = DEFAULT_COUNT,
        val campaignToken: String,
    ) {
        companion object {
            val DEFAULT_COUNT = 10

            /**
             * Uses offset 0 and the default count of 10, and turns a null campaign token into an
             * empty string.
             */
            fun forCategoryId(id: Long, campaignToken: String?) =
                Params(
                    id,
                    campaignToken = campaignToken ?: ""
                )

            /**
             * Takes its id from the category, and maps a null token to an empty string just as
             * forCategoryId does.
             */
            fun forCategory(
                drugCategory: DrugCategory,
                offset: Int = 0,
                count: Int = DEFAULT_COUNT,
                campaignToken: String?,
            ) = Params(
                drugCategory.id,
                offset,
                count,
                campaignToken ?: ""
            )
        }
    }
}
