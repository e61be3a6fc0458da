/*
 * Shows a list of tag strings, one viewholder_tag row each, filled through the BiddableAdapter
 * methods setData and addData. The list is null until setData gives one, so until then the count
 * is zero and addData changes nothing but still notifies.
 */
package com.cyvezo.ui.screen.store.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.databinding.ViewholderTagBinding

class StoreTagsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BiddableAdapter<String> {

    private var tags: ArrayList<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewholderTagBinding>(
            LayoutInflater.from(parent.context),
            R.layout.viewholder_tag,
            parent,
            false
        )
        return ViewHolderTag(binding)
    }

    override fun getItemCount() = tags?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderTag) {
            holder.bind(tags?.get(position))
        }
    }

    class ViewHolderTag(private val binding: ViewholderTagBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Pending bindings are flushed before the new data is set, so the new text waits for the
         * next scheduled binding pass; a null tag leaves the row showing its previous value.
         */
        fun bind(data: String?) {
            binding.executePendingBindings()
            if (data != null) {
                binding.setData(data)
            }
        }
    }

    override fun setData(items: ArrayList<String>?) {
        if (items == null) {
            return
        } else {
            // Keeps the caller's list by reference, so later addData calls also modify it.
            tags = items
            notifyDataSetChanged()
        }
    }

    override fun addData(items: ArrayList<String>?) {
        if (items == null) {
            return
        } else {
            this.tags?.addAll(items)
            notifyDataSetChanged()
        }
    }

    override fun addData(item: String?) {
        if (item == null) {
            return
        } else {
            this.tags?.add(item)
            notifyDataSetChanged()
        }
    }
}
