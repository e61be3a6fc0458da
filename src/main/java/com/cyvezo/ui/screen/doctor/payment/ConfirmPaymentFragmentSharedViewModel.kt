/*
 * Resolves the payment screen's ConsultationPaymentViewModel from the fragment's Koin container on
 * each call, so an instance can back a lazy property. The fragment, scope, qualifier, owner
 * supplier and parameters are captured once at construction and forwarded unchanged every time.
 */
package com.cyvezo.ui.screen.doctor.payment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.cyvezo.viewmodel.ConsultationPaymentViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelParameters
import org.koin.androidx.viewmodel.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ConfirmPaymentFragmentSharedViewModel(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val scope: Scope,
        private val from: (() -> ViewModelStoreOwner)?,
        private val parameters: ParametersDefinition?
) : Function0<ConsultationPaymentViewModel> {

    /**
     * When from is non-null, it supplies the ViewModelStoreOwner whose store keeps the instance,
     * so callers using the same owner get the same view model.
     */
    override fun invoke(): ConsultationPaymentViewModel =
            fragment.getKoin().getViewModel(
                    ViewModelParameters(
                            ConsultationPaymentViewModel::class,
                            fragment,
                            scope,
                            qualifier,
                            from,
                            parameters
                    ))

}
