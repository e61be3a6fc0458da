// Stand-in for the Koin 2.0.0-RC-2 view-model API that Koin 2.2.3 (on the class path) no longer has: only the members this app calls.
package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.LifecycleOwner
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/** The Koin instance started with startKoin. */
fun LifecycleOwner.getKoin(): Koin = GlobalContext.get()
