/*
 * Loads one page of medical info articles, either the default first page or the page at a given
 * URL. It flattens the article lists of every block in the response into one list, and pairs that
 * list with the response's next URL.
 */
package com.cyvezo.data.usecase.medinfo

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.ArticleDTO
import io.reactivex.Observable

class GetArticlesUseCase : UseCaseParams<Pair<List<ArticleDTO>, String?>, GetArticlesUseCase.Params>() {
    /**
     * Lazy, so the model is looked up only on first use.
     */
    private val medInfoModel by lazy { modelService.medicalInfoModel }

    override fun buildUseCaseObservable(params: Params): Observable<Pair<List<ArticleDTO>, String?>> {
        // A null nextUrl requests the default page, and any other value is fetched as given.
        val singleArticles = when {
            params.nextUrl == null -> medInfoModel.getMedicalInfo()
            else -> medInfoModel.getMedicalInfo(params.nextUrl)
        }
        return singleArticles.map {
            val articles = mutableListOf<ArticleDTO>()

            // A null results field gives an empty list, and blocks with null or empty article
            // lists are skipped.
            it.results?.forEach { block ->
                if (!block.articles.isNullOrEmpty()) {
                    articles.addAll(block.articles!!)
                }
            }
            // The second value is the raw next field, which a caller can pass to forNextPage when
            // it is not null.
            Pair(articles, it.next)
        }
    }

    class Params(val nextUrl: String? = null) {
        companion object {
            fun forDefault() = Params(null)
            fun forNextPage(nextUrl: String) = Params(nextUrl)
        }
    }
}
