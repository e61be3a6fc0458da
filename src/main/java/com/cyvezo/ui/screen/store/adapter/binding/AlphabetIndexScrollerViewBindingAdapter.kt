/*
 * Binding adapters that connect an alphabet index scroller's listener and move a RecyclerView to
 * an indexed position.
 */
package com.cyvezo.ui.screen.store.adapter.binding

import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.ui.screen.store.ui.view.AlphabetIndexScrollerView

@BindingAdapter("indexListener")
fun AlphabetIndexScrollerView.setListener(listener: AlphabetIndexScrollerView.IndexListener) {
    this.setListener(listener)
}

@BindingAdapter("indexer")
fun RecyclerView.setIndexer(index: MutableLiveData<Int>) {
    // Reads the index once at binding time and puts that item at the top with no offset; a null
    // value scrolls to 0, and other layout managers are ignored.
    if (this.layoutManager is LinearLayoutManager) {
        (this.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index.value ?: 0, 0)
    }
}
