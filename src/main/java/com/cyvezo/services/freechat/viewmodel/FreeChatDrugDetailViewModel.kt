/*
 * View model for a product detail page opened from the pharmacist chat: it hands back the
 * repository's LiveData for a product and logs add-to-cart events to analytics.
 */
package com.cyvezo.services.freechat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.cyvezo.base.App
import com.cyvezo.data.pojo.Product
import com.cyvezo.network.utils.Resource
import com.cyvezo.repo.DrugRepo
import com.cyvezo.repo.ItemSuggestionRepo
import com.cyvezo.services.analytics.IAnalytics

class FreeChatDrugDetailViewModel(private val drugRepo: DrugRepo,
                                  private val itemSuggestionRepo: ItemSuggestionRepo) : ViewModel() {
    private val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()

    fun getProductDetail(id: Int): LiveData<Resource<Product>> {
        return drugRepo.getDrugDetailById(id)
    }

    fun logAddToCart(productId: Int?, netPrice: Float?) {
        // A missing id or price is sent as zero, e.g. a null netPrice logs 0.0.
        analytics.pharmacistChatSuggestedProductDetailAddToCart(productId?.toLong() ?: 0L, netPrice?.toDouble()
                ?: 0.0)
    }
}
