/*
 * Registers the store screen's view models with Koin, each built from collaborators resolved by
 * type through get. Every definition is single, so one instance per Koin container is shared by
 * all injectors and keeps its state between screens. Resolution happens at first request, so
 * declaration order here does not matter.
 */
package com.cyvezo.ui.screen.store.di

import com.cyvezo.services.pref.PrefsHelper
import com.cyvezo.ui.screen.store.usecase.AddressUseCase
import com.cyvezo.ui.screen.store.usecase.CheckOutUseCase
import com.cyvezo.ui.screen.store.usecase.OrderUseCase
import com.cyvezo.ui.screen.store.usecase.PaymentUseCase
import com.cyvezo.ui.screen.store.usecase.StoreUseCase
import com.cyvezo.ui.screen.store.viewmodel.CardViewModel
import com.cyvezo.ui.screen.store.viewmodel.CheckOutViewModel
import com.cyvezo.ui.screen.store.viewmodel.OrderViewModel
import com.cyvezo.ui.screen.store.viewmodel.StoreViewModel
import com.cyvezo.ui.screen.store.viewmodel.SuccessOrderViewModel
import com.cyvezo.ui.screen.store.viewmodel.TempManualAddressViewModel
import org.koin.dsl.module

val viewModelModule = module {
    single {
        StoreViewModel(get<StoreUseCase>())
    }

    // Needs three registered definitions, checkout and payment use cases plus PrefsHelper, and
    // resolution fails if any is absent.
    single {
        CheckOutViewModel(get<CheckOutUseCase>(), get<PaymentUseCase>(), get<PrefsHelper>())
    }

    single {
        CardViewModel(get<PaymentUseCase>())
    }

    single {
        TempManualAddressViewModel(get<AddressUseCase>())
    }

    single {
        SuccessOrderViewModel(get<OrderUseCase>())
    }

    // Same dependency as SuccessOrderViewModel above, yet each is a separate singleton.
    single {
        OrderViewModel(get<OrderUseCase>())
    }
}
