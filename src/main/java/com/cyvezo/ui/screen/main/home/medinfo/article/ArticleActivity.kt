/*
 * Shows one medical-info article: the launching Intent carries an ArticleDTO extra, which
 * provideArticle turns into an ArticleDetailsDTO for the presenter. The presenter later calls
 * setArticle, which fills the title, date, picture, tags, HTML body and doctor views. The
 * status-bar callback shifts the toolbar below the status bar.
 */
package com.cyvezo.ui.screen.main.home.medinfo.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.appcompat.widget.Toolbar
import com.cyvezo.R
import com.cyvezo.services.rest.dto.ArticleDTO
import com.cyvezo.services.rest.dto.ArticleDetailsDTO
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.util.ext.DATE_FORMAT
import com.cyvezo.util.ext.DEFAULT_SERVER_SECONDS_FORMATTER
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.load
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.start
import com.cyvezo.util.ext.toReformattedText
import kotlinx.android.synthetic.main.activity_article.*

class ArticleActivity : AbsToolbarActivity<ArticlePresenter, ArticlePresenter.View>(),
    ArticlePresenter.View {

    companion object {
        private const val EXTRA_ARTICLE = "extra-article"

        /**
         * Returns null when the Intent was not built by intent(), since the extra is then missing.
         */
        private fun ArticleActivity.article(): ArticleDTO? =
            intent.extras?.getParcelable(EXTRA_ARTICLE)

        fun intent(context: Context, article: ArticleDTO): Intent =
            context.create(navConfig {
                clazz = ArticleActivity::class.java
            }).putExtra(EXTRA_ARTICLE, article)

        fun start(context: Context, article: ArticleDTO) {
            intent(context, article).start(context)
        }

        /**
         * Builds the DTO from the id alone, so the presenter has an id to fetch the full details
         * with.
         */
        fun start(context: Context, articleId: Long) {
            intent(context, ArticleDTO(articleId)).start(context)
        }
    }

    override fun provideToolbar(): Toolbar = toolbar

    override fun provideLayout(): Int? = R.layout.activity_article

    override fun providePresenter(): ArticlePresenter = ArticlePresenter()

    override fun provideView(): ArticleActivity = this

    // Falls back to an empty ArticleDTO when the extra is absent, so this never returns null; the
    // presenter then skips the fetch if the id is null.
    override fun provideArticle(): ArticleDetailsDTO =
        ArticleDetailsDTO.fromArticleDto(article() ?: ArticleDTO())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setDefaultToolbarNavigation()

        // JavaScript is enabled for the article HTML, and SINGLE_COLUMN fits its content to the
        // view width.
        wvDescription.settings.run {
            javaScriptEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
    }

    override fun setArticle(articleDetailsDTO: ArticleDetailsDTO) {
        tvTitle.text = articleDetailsDTO.title
        // Converts the server's seconds-format timestamp to DATE_FORMAT for display; a null
        // created value leaves the date text null.
        tvDate.text = articleDetailsDTO.created?.toReformattedText {
            from = DEFAULT_SERVER_SECONDS_FORMATTER
            to = DATE_FORMAT
        }
        ivPicture.load(articleDetailsDTO.image)
        // Null tags become an empty list, so the tag view is cleared rather than left with stale
        // values.
        tagView.list = articleDetailsDTO.tags.orEmpty()
        // '#' is escaped so loadData doesn't treat it as the start of a URL fragment
        wvDescription.loadData(
            articleDetailsDTO.html?.replace("#", "%23") ?: "",
            "text/html; charset=UTF-8",
            null
        )
        doctorView.doctorDTO = articleDetailsDTO.doctor
    }

    override fun onStatusBarHeightCalculated(heightPx: Int) {
        // Adds heightPx to the existing top margin: for example, an 8 px margin plus a 24 px
        // status bar gives 32 px.
        toolbar.layoutParams = (toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.setMargins(it.leftMargin, it.topMargin + heightPx, it.rightMargin, it.bottomMargin)
            it
        }
    }

}
