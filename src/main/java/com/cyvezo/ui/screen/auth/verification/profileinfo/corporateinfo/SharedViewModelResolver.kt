/*
 * Zero-argument factory that resolves a CorporateInfoViewModel through the fragment's Koin
 * container, passing along the qualifier, scope, optional owner supplier and optional parameter
 * supplier it was built with.
 */
package com.cyvezo.ui.screen.auth.verification.profileinfo.corporateinfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.cyvezo.viewmodel.CorporateInfoViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelParameters
import org.koin.androidx.viewmodel.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class SharedViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val scope: Scope,
    private val from: (() -> ViewModelStoreOwner)?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ViewModel {
    /**
     * Resolves the shared corporate info view model.
     */
    override fun invoke(): ViewModel {
        // When from is supplied, for example a SharedViewModelOwnerProvider yielding the host
        // activity, Koin keeps the view model in that owner rather than in the fragment.
        return fragment.getKoin().getViewModel(
            ViewModelParameters(
                CorporateInfoViewModel::class, fragment, scope, qualifier, from, parameters
            )
        )
    }
}
