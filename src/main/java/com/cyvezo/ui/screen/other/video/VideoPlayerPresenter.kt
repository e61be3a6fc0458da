/*
 * Fetches the video for the URL the bound view provides, through VideoExt.playVideo. It forwards
 * each progress update to the view, and on completion it passes the file path back only while a
 * view is bound.
 */
package com.cyvezo.ui.screen.other.video

import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.ext.VideoExt
import com.cyvezo.util.mvp.BaseView

class VideoPlayerPresenter : AbsPresenter<VideoPlayerPresenter.View>() {
    fun load() = onBind {
        view?.provideVideoUrl()?.also {
            VideoExt.playVideo(it,
                    { progress, _ -> view?.setDownloadProgress(progress) },
                    { onBind { view?.playVideo(it) } })
        }
    }

    interface View: BaseView {
        fun playVideo(filePath: String)
        fun setDownloadProgress(progress: Int)
        fun provideVideoUrl(): String
    }
}
