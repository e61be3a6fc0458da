/*
 * Holds a row layout that has nothing to bind; the holder only wraps its root view.
 */
package com.cyvezo.ui.screen.store.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.cyvezo.databinding.ViewholderEmptyBinding

class EmptyViewHolder(private val binding: ViewholderEmptyBinding) :
    RecyclerView.ViewHolder(binding.root)
