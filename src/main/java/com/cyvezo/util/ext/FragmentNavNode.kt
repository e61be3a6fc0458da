/*
 * Holds the settings for one node in a fragment navigation chain: how to create its fragment,
 * which nodes come before or after it, and how its transaction is applied.
 */
package com.cyvezo.util.ext

import androidx.fragment.app.Fragment

/**
 * Every field is mutable and has a default, so a node can be built empty and linked later; the
 * generated equals and hashCode use every field and compare lambdas by reference.
 */
data class FragmentNavNode(
        var instance : (() -> Fragment)? = null,
        var instanceMap : Map<String, Fragment>? = null,
        var nextNode: FragmentNavNode?= null,
        var alterNextNode: FragmentNavNode?= null,
        var nextNodeFunc: (() -> FragmentNavNode)? = null,
        var alterNextNodeFunc: (() -> FragmentNavNode)? = null,
        var nextNodesMap: Map<String, FragmentNavNode>? = null,
        var prevNode: FragmentNavNode?= null,
        var replace: Boolean = false,
        var addToBackStack: Boolean = true,
        var clearBackStack: Boolean = false,
        var onFragmentAdded: (() ->Unit)? = null
)
