/*
 * Binds a shop row that holds two inner lists, tags and products, each driven by an adapter from
 * the constructor and a LiveData list passed to bind.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.data.pojo.Product
import com.cyvezo.databinding.ViewholderShopBinding
import com.cyvezo.ui.screen.store.adapter.StoreFrontProductAdapter
import com.cyvezo.ui.screen.store.adapter.StoreTagsAdapter
import com.cyvezo.ui.screen.store.model.StoreShop

import java.util.ArrayList

class ViewHolderStoreFrontShop(
  private val binding: ViewholderShopBinding,
  private val tagsAdapter: StoreTagsAdapter,
  private val productAdapter: StoreFrontProductAdapter
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(
    data: StoreShop?,
    tags: MutableLiveData<ArrayList<String>>?,
    products: MutableLiveData<ArrayList<Product>>?
  ) {
    binding.executePendingBindings()
    // Only the shop data decides whether anything is bound; tags and products may still be null
    // and are passed on as they are.
    data?.let {
      binding.tagAdapter = tagsAdapter
      binding.productAdapter = productAdapter
      binding.data = it
      binding.tags = tags
      binding.products = products
      // Nested scrolling is off for both inner lists, so they move with the outer list.
      binding.rvTags.isNestedScrollingEnabled = false
      binding.rvProducts.isNestedScrollingEnabled = false
    }
  }
}
