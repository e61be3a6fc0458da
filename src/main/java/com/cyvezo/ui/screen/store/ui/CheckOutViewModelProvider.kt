/*
 * Builds the checkout view model on demand. Each call gets Koin from the lifecycle owner and
 * requests a CheckOutViewModel bound to the stored owner, scope, qualifier and parameters.
 */
package com.cyvezo.ui.screen.store.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel

import org.koin.androidx.viewmodel.ViewModelParameters
import org.koin.androidx.viewmodel.ext.android.getKoin
import org.koin.androidx.viewmodel.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class CheckOutViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val scope: Scope,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    /**
     * The declared return type is plain ViewModel, so a caller that needs CheckOutViewModel
     * members must cast the result.
     */
    override fun invoke(): ViewModel = owner.getKoin().getViewModel(ViewModelParameters(CheckOutViewModel::class, owner, scope, qualifier, null, parameters))
}
