/*
 * Hosts the order screen. onCreate inflates the order layout through data binding and adds an
 * OrderFragment built from the status extra. It then keeps the binding. Back presses pop the
 * fragment back stack while it has entries. Only once the stack is empty does the activity report
 * a cancelled result and fall back to the base back behaviour.
 */
package com.cyvezo.ui.screen.store.ui

import android.app.Activity
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.cyvezo.R
import com.cyvezo.databinding.ActivityOrderBinding
import com.cyvezo.ui.screen.store.base.BaseActivity

class OrderActivity : BaseActivity() {
    private var binding: ActivityOrderBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupDataBinding()
    }

    private fun setupDataBinding() {
        val binding: ActivityOrderBinding = DataBindingUtil.setContentView(this, R.layout.activity_order)
        // Setting the lifecycle owner lets LiveData used in the layout's bindings follow this
        // activity's lifecycle.
        binding.lifecycleOwner = this

        addOrderFragment()

        this.binding = binding
    }

    private fun addOrderFragment() {
        // A missing status extra gives the fragment status 0.
        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.contentContainer,
                OrderFragment(intent.getIntExtra(EXTRA_ORDER_STATUS, 0)),
                "orderFragment")
            .commit()
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager
                .getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
                .name
            supportFragmentManager.popBackStack()
        } else {
            // The result is set before the base call so the caller receives the cancelled result
            // when the activity finishes.
            setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    companion object {
        const val REQUEST_CHECK_OUT = 700
        const val EXTRA_ORDER_STATUS = "extra_order_status"
    }
}
