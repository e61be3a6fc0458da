package com.cyvezo.util.ext

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * represent a simple interface that holds the logic of fragment navigation and result sharing from one fragment to another
 * by were providing methods to navigate back and forth between fragments of the provided {@#provideFragmentManager}, Accommodate
 * the order of the next fragments by providing [FragmentNavNode] Which holds instructions and events that can be called on a specific
 * fragment and other fragments that could be navigated from the current fragment.
 *
 */
interface FragmentContainer {

    /**
     * FragmentManager that will hold all your fragments.
     */
    fun provideFragmentManager(): FragmentManager?

    /**
     * Current [FragmentNavNode] the root node for the current shown at container..
     */
    fun provideFragmentNode(): FragmentNavNode?

    /**
     * Current [FragmentNavNode] the current shown at container, NOT the root node.
     */
    fun provideCurrentFragmentNode(): FragmentNavNode?

    /**
     * Container id view, used by {@#addNode}
     */
    fun provideContainerId(): Int


    /**
    * Set the default Fragment When Setting First instance To Container,
    * calling [nextFragment] will navigate to the current provided [FragmentNavNode]
     * This method can be called with a specific instance tag
     * { see this } [Tagged] interface to ensure if the fragment navigation is to the same provided instance.
    * @param fragmentNode Fragment navigation node. [FragmentNavNode]
     * @param tag the tag of instance [fragmentNode] to be switch to instantly.
    * @param block a callback function that get the provided fragment instance [fragmentNode]
    * */
    fun setFragment(fragmentNode: FragmentNavNode, tag: String, block: ((Fragment) -> Unit)? = null) {
        // setFragment runs first so that switchFragment resolves tag against the newly set node.
        setFragment(fragmentNode, block)
        // block is not passed here. It receives the fragment from setFragment, not the instance
        // switched to by tag.
        switchFragment(tag)
    }

    /**
    * Set the default Fragment When Setting First instance To Container,
    * calling [nextFragment] will navigate to the current provided [FragmentNavNode]
    * @param fragmentNode Fragment navigation node. [FragmentNavNode]
    * @param block a callback function that get the provided fragment instance [fragmentNode]
    * */
    fun setFragment(fragmentNode: FragmentNavNode, block: ((Fragment) -> Unit)? = null)

    /**
     * Navigate to next node fragment based on the provided [FragmentNavNode.nextNode]
     * and if the current [FragmentNavNode] is null the [nextFragment] method wil not do any thing
     * you can call [nextFragment] providing [nodeMapTag] if there is a list of nodes in [FragmentNavNode.nextNodesMap]
     * to provide multiple navigation nodes from the current navigating node.
     *
     * note that if the current show node's [FragmentNavNode.nextNode] and [FragmentNavNode.nextNodesMap] are null
     * this method will not perform any steps of navigation
     *
     * @param alterNode boolean values if called the flow of alternative nodes from creator will be navigated
     *                  rather than what was providedat creation when this enabled [nodeMapTag] will be ignored.
     * @param nodeMapTag tag name of map next node to provide for the current navigating node.
     */
    fun nextFragment(alterNode: Boolean = false, nodeMapTag: String? = null) {
        // Passes an empty callback, so every navigation goes through the three-argument overload
        // even when the caller needs no fragment reference.
        nextFragment(alterNode, nodeMapTag) {}
    }

    /**
     * Navigate to next node fragment based on the provided [FragmentNavNode.nextNode]
     * and if the current [FragmentNavNode] is null the [nextFragment] method wil not do any thing
     * you can call [nextFragment] providing [nodeMapTag] if there is a list of nodes in [FragmentNavNode.nextNodesMap]
     * to provide multiple navigation nodes from the current navigating node.
     *
     * note that if the current show node's [FragmentNavNode.nextNode] and [FragmentNavNode.nextNodesMap] are null
     * this method will not perform any steps of navigation
     *
     * @param alterNode boolean values if called the flow of alternative nodes from creator will be navigated
     *                  rather than what was providedat creation when this enabled [nodeMapTag] will be ignored.
     * @param nodeMapTag tag name of map next node to provide for the current navigating node.
     * @param block a callback function that get the provided fragment instance [fragmentNode]
     */
    fun nextFragment(alterNode: Boolean = false, nodeMapTag: String? = null, block: (Fragment) -> Unit)

    /**
     * switch between the provided instances of [FragmentNavNode.instanceMap] if not provided it will return null default.
     *
     * @param tag the instance tag in [FragmentNavNode.instanceMap] to be instantiate to the provide containerId [provideContainerId]
     */
    fun switchFragment(tag: String) {
        // Passes an empty callback, so switching always goes through the two-argument overload.
        switchFragment(tag) {}
    }

    /**
    * switch between the provided instances of [FragmentNavNode.instanceMap] if not provided it will return null default.
    *
    * @param tag the instance tag in [FragmentNavNode.instanceMap] to be instantiate to the provide containerId [provideContainerId]
     * @param block a callback function that get the provided fragment instance [block]
    */
    fun switchFragment(tag: String, block: (Fragment) -> Unit)

    /**
     * Handle fragment results provided to the container.
     * [bundle] can hold specific information to current [fragment] instance provided bundle.
     */
    fun onFragmentResult(tag: String, bundle: Bundle)

}
