/*
 * Registers the store screen's use cases with Koin, binding each interface to its implementation.
 * Every implementation receives its repositories through get(), so this module only resolves when
 * the modules that provide those repositories are loaded alongside it.
 */
package com.cyvezo.ui.screen.store.di

import com.cyvezo.ui.screen.store.usecase.AddressUseCase
import com.cyvezo.ui.screen.store.usecase.AddressUseCaseImpl
import com.cyvezo.ui.screen.store.usecase.CheckOutUseCase
import com.cyvezo.ui.screen.store.usecase.CheckOutUseCaseImpl
import com.cyvezo.ui.screen.store.usecase.OrderUseCase
import com.cyvezo.ui.screen.store.usecase.OrderUseCaseImpl
import com.cyvezo.ui.screen.store.usecase.PaymentUseCase
import com.cyvezo.ui.screen.store.usecase.PaymentUseCaseImpl
import com.cyvezo.ui.screen.store.usecase.StoreUseCase
import com.cyvezo.ui.screen.store.usecase.StoreUseCaseImpl
import com.cyvezo.ui.screen.store.usecase.UserUseCase
import com.cyvezo.ui.screen.store.usecase.UserUseCaseImpl

import org.koin.dsl.module

/**
 * Koin's single creates each use case once, on first request, and hands that same instance to
 * every consumer, so any state an implementation holds is shared across screens.
 */
val useCaseModule = module {
    single<StoreUseCase> { StoreUseCaseImpl(storeRepository = get()) }
    // Takes the UserRepository and the CheckOutRepository
    single<CheckOutUseCase> { CheckOutUseCaseImpl(get(), get()) }
    single<PaymentUseCase> { PaymentUseCaseImpl(paymentRepository = get()) }
    single<AddressUseCase> { AddressUseCaseImpl(addressRepository = get()) }
    single<OrderUseCase> { OrderUseCaseImpl(orderRepository = get()) }
    single<UserUseCase> { UserUseCaseImpl(userRepository = get()) }
}
