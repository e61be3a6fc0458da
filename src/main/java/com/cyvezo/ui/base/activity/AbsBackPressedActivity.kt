package com.cyvezo.ui.base.activity

import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.ui.base.fragment.AbsBackPressedFragment
import com.cyvezo.util.mvp.BaseView

/**
 * Fragments are asked in the fragment manager's list order. The activity's default back runs only
 * if every fragment returned false.
 */
abstract class AbsBackPressedActivity<P : AbsPresenter<V>, V : BaseView> : AbsToolbarActivity<P, V>(){

    // Gives fragments the first chance to handle back; stops at the first one that does.
    override fun onBackPressed() =
            supportFragmentManager.fragments
                    .filterIsInstance<AbsBackPressedFragment<*>>()
                    .fold(false) { acc, fragment ->
                        if(!acc) fragment.onBackPressed() else acc
                    }.let { beHandled -> if(!beHandled) super.onBackPressed() }
}
