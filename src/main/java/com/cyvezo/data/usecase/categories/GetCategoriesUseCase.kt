/*
 * Fetches the categories for a campaign token, then fetches products for each category and wraps
 * each category with its products in a DrugCategory. Categories with no products are dropped
 * unless isHighlight() is true for them. Everything is collected into one list, emitted once after
 * all product requests finish.
 */
package com.cyvezo.data.usecase.categories

import com.cyvezo.data.pojo.DrugCategory
import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.categories.isHighlight

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class GetCategoriesUseCase : UseCaseParams<List<DrugCategory>, GetCategoriesUseCase.Params>() {

    private val commonModel = modelService.categoriesModel

    override fun buildUseCaseObservable(params: Params): Observable<List<DrugCategory>> {
        return commonModel.getCategories(params.campaignToken)
            .subscribeOn(Schedulers.io())
            .map { it.results ?: emptyList()}
            .flatMapIterable { list -> list}
            .concatMapEager { category -> commonModel.getProducts(category.categoryId!!, 3, 0, params.campaignToken)
                .map {
                    DrugCategory(
                        id = category.categoryId!!.toLong(),
                        name = category.categoryName ?: "",
                        category = category,
                        highlights = it.results ?: emptyList()
                    )
                }
            }
            .filter { cat -> cat.highlights.isNotEmpty() || cat.category.isHighlight() }
            .toList()
            .toObservable()
    }

    class Params(val campaignToken: String)
}
