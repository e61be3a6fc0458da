/*
 * Registers the app's dependency graph with Koin. Repositories, use cases and shared holders are
 * singletons, and view models are factories tied to a screen's lifecycle. Each get() is resolved
 * by Koin from the constructor parameter's type when the definition is first built. So
 * repositories are built from lower-level objects, use cases from repositories, and view models
 * from either. Because resolution is lazy, the order of declarations does not matter.
 */
package com.cyvezo.di

import com.cyvezo.db.AppDatabase
import com.cyvezo.repo.AddressRepo
import com.cyvezo.repo.AddressRepoImpl
import com.cyvezo.repo.CartRepo
import com.cyvezo.repo.CartRepoImpl
import com.cyvezo.repo.ConsultationRepository
import com.cyvezo.repo.ConsultationRepositoryImpl
import com.cyvezo.repo.CorporateRepo
import com.cyvezo.repo.CorporateRepoImpl
import com.cyvezo.repo.DrugRepo
import com.cyvezo.repo.DrugRepoImpl
import com.cyvezo.repo.ItemSuggestionRepo
import com.cyvezo.repo.ItemSuggestionRepoImpl
import com.cyvezo.repo.PatientRepository
import com.cyvezo.repo.PatientRepositoryImpl
import com.cyvezo.repo.UserRepo
import com.cyvezo.repo.UserRepoImpl
import com.cyvezo.services.freechat.viewmodel.FreeChatDrugDetailViewModel
import com.cyvezo.services.freechat.viewmodel.FreeChatViewModel
import com.cyvezo.services.pref.CartInstance
import com.cyvezo.services.rest.dto.cart.CartItem
import com.cyvezo.ui.screen.auth.verification.VerificationViewModel
import com.cyvezo.ui.screen.main.drugs.details.DrugDetailViewModel
import com.cyvezo.ui.screen.main.profile.edit.EditProfileViewModel
import com.cyvezo.ui.screen.splash.SplashViewModel
import com.cyvezo.usecase.ConsultationUseCase
import com.cyvezo.usecase.ConsultationUseCaseImpl
import com.cyvezo.usecase.CorporateUseCase
import com.cyvezo.usecase.CorporateUseCaseImpl
import com.cyvezo.usecase.PatientUseCase
import com.cyvezo.usecase.PatientUseCaseImpl
import com.cyvezo.viewmodel.AddressViewModel
import com.cyvezo.viewmodel.CartViewModel
import com.cyvezo.viewmodel.ConsultationPaymentViewModel
import com.cyvezo.viewmodel.CorporateInfoViewModel
import com.cyvezo.viewmodel.GlobalEvents
import com.cyvezo.viewmodel.ManualAddressViewModel
import com.cyvezo.viewmodel.MapAddressViewModel
import com.cyvezo.viewmodel.PharmacistChatViewModel
import com.cyvezo.viewmodel.ProfileViewModel
import com.cyvezo.viewmodel.ShippingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * A single is created on its first request and then shared app-wide, so state in CartInstance or
 * GlobalEvents lives as long as the Koin context. A viewModel definition builds one instance per
 * ViewModelStoreOwner, which that owner keeps across configuration changes.
 */
val appModule = module {


    //----------------------------------------------REPO------------------------------------------------------------
    single<DrugRepo> { DrugRepoImpl(get(), get(), get()) }
    // The third argument is requested with an explicit AppDatabase type, while the other get()
    // calls take their type from the constructor's parameter.
    single<AddressRepo> { AddressRepoImpl(get(), get(), get<AppDatabase>()) }
    single<CartRepo> { CartRepoImpl(get(), get()) }
    single<ItemSuggestionRepo> { ItemSuggestionRepoImpl(get(), get()) }
    single<UserRepo> { UserRepoImpl(get(), get(), get()) }
    //----------------------------------------------Temporary Data holder------------------------------------------------------------

    single<CartInstance> { CartInstance()}


    //----------------------------------------------ConsultationRepo------------------------------------------------------------
    // Consultation
    single<ConsultationRepository> { ConsultationRepositoryImpl(get(), get()) }
    // Use cases are bound only under their interface types, so callers must request
    // ConsultationUseCase; requesting the Impl class finds no definition.
    single<ConsultationUseCase> { ConsultationUseCaseImpl(get()) }

    // Patient
    single<PatientRepository> { PatientRepositoryImpl(get(), get()) }
    single<PatientUseCase> { PatientUseCaseImpl(get()) }

    // Corporate
    single<CorporateRepo> { CorporateRepoImpl(get(), get()) }
    single<CorporateUseCase> { CorporateUseCaseImpl(get()) }

    //Global Events
    single<GlobalEvents> { GlobalEvents() }

    // ViewModels
    // The message list is passed in as a definition parameter
    viewModel { (list: ArrayList<CartItem>) -> PharmacistChatViewModel(list) }
    // Unlike the chat model above, these view models take no caller parameters, and each argument
    // is drawn from registered definitions.
    viewModel { DrugDetailViewModel(get()) }
    viewModel { AddressViewModel(get()) }
    viewModel { ShippingViewModel(get(), get()) }
    viewModel { MapAddressViewModel(get()) }
    // Has no dependencies, so it is simply constructed.
    viewModel { ManualAddressViewModel() }
    viewModel { CartViewModel(get(), get(), get()) }
    //Free chat screen
    viewModel { FreeChatViewModel() }
    viewModel { FreeChatDrugDetailViewModel(get(), get()) }
    // If any of the three dependencies has no registered definition in a loaded module, Koin
    // throws when the splash screen requests this view model.
    viewModel { SplashViewModel(get(), get(), get()) }
    viewModel { EditProfileViewModel(get()) }
    viewModel { VerificationViewModel(get(), get()) }
    viewModel { ConsultationPaymentViewModel(get(), get(), get()) }
    viewModel { CorporateInfoViewModel(get(), get()) }
    viewModel { ProfileViewModel(get()) }
}
