/*
 * Registers Koin singletons that bind each store repository interface to its implementation,
 * filling constructor arguments from the container via get(). Callers request the interface type
 * and share one instance, so every injected dependency must be defined in a loaded module or
 * resolution fails at first request.
 */
package com.cyvezo.ui.screen.store.di

import com.cyvezo.db.AppDatabase
import com.cyvezo.ui.screen.store.repo.AddressRepository
import com.cyvezo.ui.screen.store.repo.AddressRepositoryImpl
import com.cyvezo.ui.screen.store.repo.CheckOutRepository
import com.cyvezo.ui.screen.store.repo.CheckOutRepositoryImpl
import com.cyvezo.ui.screen.store.repo.OrderRepository
import com.cyvezo.ui.screen.store.repo.OrderRepositoryImpl
import com.cyvezo.ui.screen.store.repo.PaymentRepository
import com.cyvezo.ui.screen.store.repo.PaymentRepositoryImpl
import com.cyvezo.ui.screen.store.repo.StoreRepository
import com.cyvezo.ui.screen.store.repo.StoreRepositoryImpl
import com.cyvezo.ui.screen.store.repo.UserRepository
import com.cyvezo.ui.screen.store.repo.UserRepositoryImpl
import org.koin.dsl.module

val repositoryModule = module {
    // A single is created once per Koin container, lazily on first injection; callers must ask for
    // StoreRepository, not StoreRepositoryImpl.
    single<StoreRepository> {
        StoreRepositoryImpl(apiService = get())
    }
    single<UserRepository> {
        UserRepositoryImpl(userDataManager = get(), apiService = get())
    }
    single<CheckOutRepository> {
        CheckOutRepositoryImpl(
            apiService = get(),
            userDataManager = get()
        )
    }
    // This one also resolves a stripe dependency, which needs its own definition in a loaded
    // module.
    single <PaymentRepository>{
        PaymentRepositoryImpl(
            apiService = get(),
            userDataManager = get(),
            stripe = get()
        )
    }

    // The explicit get<AppDatabase>() fixes the lookup type rather than inferring it from the
    // parameter.
    single<AddressRepository> {
        AddressRepositoryImpl(
            apiService = get(),
           appDatabase = get<AppDatabase>()
        )
    }

    single<OrderRepository> {
        OrderRepositoryImpl(
            apiService = get(),
            userDataManager = get()
        )
    }
}
