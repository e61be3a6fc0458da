/*
 * Opens the support screen as a toolbar activity with no presenter or view of its own. Its
 * navigation node places SupportFragment in the fragment container and lists the terms page as its
 * only follow-on node.
 */
package com.cyvezo.ui.screen.main.profile.support

import android.content.Context
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.cyvezo.R
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.faq.FlatPageFragment
import com.cyvezo.util.ext.FragmentNavNode
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.node
import com.cyvezo.util.ext.start

class SupportActivity : AbsToolbarActivity<Nothing, Nothing>() {

    companion object {
        /**
         * Launches the activity through the shared navConfig builder, with only the target class
         * set.
         */
        fun start(context: Context) {
            context.start(navConfig {
                clazz = SupportActivity::class.java
            })
        }
    }

    override fun provideToolbar(): Toolbar = findViewById(R.id.toolbar)

    override fun provideLayout(): Int? = R.layout.activity_support

    override fun provideContainerId(): Int = R.id.fragmentContainer


    override fun provideView(): Nothing? = null
    override fun providePresenter(): Nothing? = null

    override fun provideFragmentNode(): FragmentNavNode = node {
        instance = { SupportFragment.instance() }
        replace = true
        // Sets the support title whenever this node's fragment is added.
        onFragmentAdded = { setToolbarTitle(R.string.support) }
        addToBackStack = true
        // Keys here must equal the tag SupportFragment passes to nextFragment, so tagTerms() is
        // used on both sides.
        nextNodesMap = mapOf(
            FlatPageFragment.tagTerms() to node {
                instance = { FlatPageFragment.instanceTerms() }
                replace = true
                addToBackStack = true
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.support)
        setDefaultToolbarNavigation()
    }


}
