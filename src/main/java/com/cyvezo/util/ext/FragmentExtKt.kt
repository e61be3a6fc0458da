package com.cyvezo.util.ext

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * represent a simple extra tag to be embedded in arguments of other fragments and to be process the arguments [Bundle]
 * sent by any other instance of the provided fragment to the to it.
 */
private const val EXTRA_PATH_THROUGH = "extra-path-through"

/**
 * Add a set of extras values to fragments [Bundle] to be serialized when calling [SupportPathThrough.applyToNext]
 *
 * @receiver [SupportPathThrough]: which have implemented the provided [SupportPathThrough] interface
 * @param bundle all the arguments that should be sent to the next fragment
 */
fun SupportPathThrough.put(bundle: Bundle?) {
    // Null or empty bundles are ignored, and receivers that are not Fragments are ignored too.
    if (bundle != null && !bundle.isEmpty) {
        (this as? Fragment)?.apply {
            arguments = arguments ?: Bundle()
            // The bundle is stored whole under one key. A second put replaces the earlier bundle
            // instead of merging with it.
            arguments?.also { it.putParcelable(EXTRA_PATH_THROUGH, bundle) }
        }
    }
}

/**
 * Get Current Arguments that sent to current fragment by other fragment implementing [SupportPathThrough]
 *
 * @receiver [SupportPathThrough]: which have implemented the provided [SupportPathThrough] interface
 */
fun SupportPathThrough.get(): Bundle? {
    // Returns null for receivers that are not Fragments, or when nothing was put.
    return (this as? Fragment)?.arguments?.getParcelable(EXTRA_PATH_THROUGH)
}

/**
 * Apply all the currently for [EXTRA_PATH_THROUGH] key in fragment's arguments, that were set by [put] or using
 * [put] not specifically one of them
 *
 * @receiver [SupportPathThrough]: which have implemented the provided [SupportPathThrough] interface
 * @param fragment destination fragment that will be sent the extra arguments that dropped at the current provided
 * fragment [fragment].
 */
fun SupportPathThrough.applyToNext(fragment: Fragment) {
    get()?.also {
        if (!it.isEmpty) {
            // The stored keys are copied flat into the destination's arguments, not under
            // EXTRA_PATH_THROUGH, and matching keys overwrite existing ones. If the destination
            // has no arguments, the stored bundle itself becomes its arguments.
            fragment.apply { arguments = arguments?.also { args -> args.putAll(it) } ?: it }
        }
    }
}

/**
 * Helper method to work extend [FragmentNavNode] and apply block from lambda return to the provided [block]
 * @param block call back with instance built in
 */
fun node(block: FragmentNavNode.() -> Unit): FragmentNavNode = FragmentNavNode().apply(block)

/**
 * apply [Fragment] fragment embedded at [instanceMap] using [instanceTag]
 * @receiver [FragmentContainer]: which have implemented the provided [FragmentContainer] interface
 * @param instanceTag tag of the requested [FragmentNavNode] instance
 * @param block call back with the fragment instance.
 */
fun FragmentContainer.switchInstance(instanceTag: String? = null, block: (Fragment) -> Unit) : FragmentNavNode? {
    // Returns the current node, not the switched-to one. Returns null if there is no current node,
    // no instanceMap, or no entry for instanceTag. The tagged fragment is used only when the
    // node's instance factory is null or returns null.
    return provideCurrentFragmentNode()?.also {
        ((it.instanceMap ?: return null)[instanceTag] ?: return null).also { node ->
            addNode(it, node, block)
        }
    }
}

/**
 * next a [FragmentNavNode] at current fragment [FragmentContainer.provideCurrentFragmentNode]
 * @receiver [FragmentContainer]: which have implemented the provided [FragmentContainer] interface
 * @param nodeMapTag tag  map node key in case of navigation defer the next node instance
 * @param block call back with the fragment instance.
 */
fun FragmentContainer.nextNode(
    nodeMapTag: String? = null, alterNode: Boolean = false, block: (Fragment) -> Unit
): FragmentNavNode? {
    // Without a current node, nothing is navigated and null is returned.
    return provideCurrentFragmentNode()?.let {
        // alterNode ignores nodeMapTag. A fixed node takes priority over its func, and a blank tag
        // means the default next node.
        val nextNode = if (alterNode) {
            it.alterNextNode ?: it.alterNextNodeFunc?.invoke()
        } else (if (nodeMapTag.isNullOrBlank()) {
            it.nextNode ?: it.nextNodeFunc?.invoke()
        } else it.nextNodesMap?.get(nodeMapTag))
        if (nextNode != null) {
            // Links the new node back to the node it was reached from.
            nextNode.prevNode = it
            // No fragment is passed, so the next node's own instance or its first instanceMap
            // entry is used.
            addNode(nextNode, null, block)
        } else return null
        nextNode
    }
}

/**
 * helper method to handle to add node to the current instance {@#provideFragmentNode()}
 * you can applied and block to the fragment if passed using [fragment] or defining {@#FragmentNavNode}
 *
 * @receiver [FragmentContainer]: which have implemented the provided [FragmentContainer] interface
 * @param fragmentNode the node that you want to add to the current container.
 * @param fragment default fragment to add to the node instances, it will not effect node instances.
 * @param block a callback function that get the provided fragment node [FragmentContainer.provideFragmentNode]
 */
fun FragmentContainer.addNode(
    fragmentNode: FragmentNavNode?, fragment: Fragment? = null,
    block: ((Fragment) -> Unit)? = null
): FragmentNavNode? {
    // Without a FragmentManager, nothing is added and null is returned.
    return provideFragmentManager()?.also {
        if (fragmentNode != null) {
            (fragmentNode.instance?.invoke()
                ?: fragment ?: fragmentNode.instanceMap?.takeIf { map -> map.isNotEmpty() }?.let { map ->
                map[map.keys.first()]
            } ?: return null).also { fragInstance ->
                block?.invoke(fragInstance)
                // Null when the fragment is not Tagged. It is then added without a tag and any
                // back stack entry is unnamed.
                val tag = (fragInstance as? Tagged)?.provideTag()
                // Pops every back stack entry. The pop is queued before the new transaction, so
                // both run in that order.
                if(fragmentNode.clearBackStack) {
                    it.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                it.beginTransaction().also { ft ->
                    if (fragmentNode.replace) {
                        // replace removes the fragments already in the container, while add places
                        // the new one on top of them.
                        ft.replace(provideContainerId(), fragInstance, tag)
                    } else {
                        ft.add(provideContainerId(), fragInstance, tag)
                    }
                    // The back stack entry uses the same tag as the fragment.
                    if (fragmentNode.addToBackStack) {
                        ft.addToBackStack(tag)
                    }
                }.commitAllowingStateLoss()
                // The commit is asynchronous. Executing it now makes the pop and the add finish
                // before onFragmentAdded is called.
                it.executePendingTransactions()
                fragmentNode.onFragmentAdded?.invoke()
            }
        } else {
            // A null node returns null before any transaction is made.
            return null
        }
    }?.let { fragmentNode }
}
