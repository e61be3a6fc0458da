/*
 * Fetches search suggestions for a query and campaign token, and normalizes the results list of
 * the response before emitting it.
 */
package com.cyvezo.data.usecase.drugs.search

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.categories.SearchSuggestionDTO

class SearchSuggestionsUseCase : UseCaseParams<SearchSuggestionDTO, SearchSuggestionsUseCase.Params>() {
    override fun buildUseCaseObservable(params: Params) =
        modelService.categoriesModel.searchSuggestions(params.query, params.campaignToken).map { search ->
            // Missing results, or a single result without text, become an empty list
            if (search.results == null || search.results?.size == 1 && search.results?.first()?.text == null) {
                // The DTO is changed in place, and the same object is emitted.
                search.results = listOf()
            }
            search
        }

    class Params(val query: String, val campaignToken: String)
}
