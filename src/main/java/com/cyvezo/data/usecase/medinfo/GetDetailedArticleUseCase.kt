/*
 * Fetches full details for one article by id through the medical info model. Params can be built
 * from a raw id or from either article DTO.
 */
package com.cyvezo.data.usecase.medinfo

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.ArticleDTO
import com.cyvezo.services.rest.dto.ArticleDetailsDTO

class GetDetailedArticleUseCase : UseCaseParams<ArticleDetailsDTO, GetDetailedArticleUseCase.Params>() {
    private val medicalInfoModel by lazy { modelService.medicalInfoModel }

    override fun buildUseCaseObservable(params: Params) = medicalInfoModel.getArticleDetails(params.articleId)

    class Params private constructor(val articleId: Long) {
        companion object {
            fun forArticle(articleId: Long) = Params(articleId)
            /**
             * A missing id on either DTO becomes -1, which is still passed to the model as the
             * article id.
             */
            fun forArticle(article: ArticleDetailsDTO) = Params(article.id ?: -1)
            fun forArticle(article: ArticleDTO) = Params(article.id ?: -1)
        }
    }
}
