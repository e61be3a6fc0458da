/*
 * Combines six view-capability interfaces into one type, which BasePresenter requires as the bound
 * of its view parameter.
 */
package com.cyvezo.util.mvp

import com.cyvezo.util.mvp.viewextention.DownloadView
import com.cyvezo.util.mvp.viewextention.ErrorView
import com.cyvezo.util.mvp.viewextention.MessageView
import com.cyvezo.util.mvp.viewextention.ResultView
import com.cyvezo.util.mvp.viewextention.UiView

interface BaseView:
    ErrorView,
    MessageView,
    UiView,
    LoaderView,
    DownloadView,
    ResultView
