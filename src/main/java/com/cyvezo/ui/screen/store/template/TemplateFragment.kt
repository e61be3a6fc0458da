/*
 * Fragment that inflates the activity_template layout through data binding and returns its root as
 * the fragment's view.
 */
package com.cyvezo.ui.screen.store.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.cyvezo.R
import com.cyvezo.databinding.ActivityTemplateBinding
import com.cyvezo.ui.screen.store.base.BaseFragment

class TemplateFragment : BaseFragment() {
    /**
     * Assigned only in setupDataBinding, so reading it before onCreateView runs throws.
     */
    private lateinit var binding: ActivityTemplateBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return setupDataBinding(inflater, container)
    }

    private fun setupDataBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.activity_template, container, false
        )
        // Lets bound LiveData expressions follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }
}
