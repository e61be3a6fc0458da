/*
 * Binds a group row that shows store categories in a nested list, giving the layout the shared
 * category adapter and the LiveData category list.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderStoreCategoryGroupBinding
import com.cyvezo.ui.screen.store.adapter.StoreCategoriesAdapter
import com.cyvezo.ui.screen.store.model.StoreFrontCategory

import java.util.ArrayList

class ViewHolderStoreCategoryGroup(
  private val binding: ViewholderStoreCategoryGroupBinding,
  private val categoryAdapter: StoreCategoriesAdapter
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(data: MutableLiveData<ArrayList<StoreFrontCategory>>?) {
    binding.executePendingBindings()
    data?.let {
      binding.adapter = categoryAdapter
      binding.categories = it
      // Nested scrolling is off, so the inner list moves with the outer list and does not scroll
      // on its own.
      binding.rvCategory.isNestedScrollingEnabled = false
    }
  }
}
