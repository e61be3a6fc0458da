/*
 * Combines the container and tag contracts with posting result bundles.
 */
package com.cyvezo.util.ext

import android.os.Bundle

interface ResultFragmentProvider : FragmentContainer, Tagged {
    fun postFragmentResult(bundle: Bundle)
}
