// Stand-in for the Koin 2.0.0-RC-2 view-model API that Koin 2.2.3 (on the class path) no longer has: only the members this app calls.
package org.koin.androidx.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.scope.getViewModel as getScopedViewModel
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/** What to resolve: the class, whose ViewModelStore keeps it (from, else owner), and from which scope. */
class ViewModelParameters<T : Any>(
    val clazz: KClass<T>,
    val owner: LifecycleOwner,
    val scope: Scope,
    val qualifier: Qualifier? = null,
    val from: (() -> ViewModelStoreOwner)? = null,
    val parameters: ParametersDefinition? = null
)

/** Resolves the view model from the given scope with Koin 2.2.3's scope API. */
fun <T : ViewModel> Koin.getViewModel(parameters: ViewModelParameters<T>): T {
    val storeOwner = parameters.from?.invoke() ?: parameters.owner as ViewModelStoreOwner
    return parameters.scope.getScopedViewModel(
        parameters.qualifier,
        null,
        { ViewModelOwner.from(storeOwner) },
        parameters.clazz,
        parameters.parameters
    )
}
