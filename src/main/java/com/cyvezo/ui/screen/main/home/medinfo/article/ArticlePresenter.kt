/*
 * Fetches full article details for ArticleActivity and pushes them to it. The container article
 * holds the current details and calls setArticle on each non-null update. onCreate reads the id
 * from the view, runs the use case with a progress indicator, and stores the result in the
 * container; the subscription is registered with add.
 */
package com.cyvezo.ui.screen.main.home.medinfo.article

import com.cyvezo.data.usecase.medinfo.GetDetailedArticleUseCase
import com.cyvezo.services.rest.dto.ArticleDetailsDTO
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.cyvezo.util.rx.Subscribe

class ArticlePresenter : AbsPresenter<ArticlePresenter.View>() {

    interface View : BaseView {
        fun provideArticle(): ArticleDetailsDTO
        fun setArticle(articleDetailsDTO: ArticleDetailsDTO)
    }

    private val getDetailedArticleUseCase = GetDetailedArticleUseCase()

    val article: Container<ArticleDetailsDTO?> = Container(
        this,
        view?.provideArticle(),
        onUpdateAction = { dto -> view?.let { if (dto != null) it.setArticle(dto) } })

    override fun onCreate(view: View) {
        super.onCreate(view)

        // Without an id nothing is fetched; this is the case when the activity fell back to an
        // empty ArticleDTO.
        view.provideArticle().id?.let { articleId ->
            add(
                getDetailedArticleUseCase.execute(GetDetailedArticleUseCase.Params.forArticle(articleId))
                    .doOnSubscribe { onBind { view.showProgress() } }
                    .doFinally { onBind { view.hideProgress() } }
                    .subscribeWith(Subscribe.observer(this, view) { article.set(it) })
            )
        }
    }

}
