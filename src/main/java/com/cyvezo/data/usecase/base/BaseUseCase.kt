/*
 * Gives every use case shared access to the app's model service, resources, memory storage and
 * analytics, each fetched from the App singleton.
 */
package com.cyvezo.data.usecase.base

import android.content.res.Resources
import com.cyvezo.base.App
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.cache.ModelService
import com.cyvezo.services.memory.MemoryStorage

abstract class BaseUseCase {
    /**
     * Resolved on first access, not at construction.
     */
    internal val modelService: ModelService by lazy { App.getInstance().provideModelService() }
    internal val resources: Resources by lazy { App.getInstance().provideResources() }
    internal val memory: MemoryStorage by lazy { App.getInstance().provideMemoryStorage() }
    internal val analytics: IAnalytics by lazy { App.getInstance().provideAnalyticsManager() }
}
