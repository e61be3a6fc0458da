/*
 * Registers one application-wide UserDataManager, built on the Android application context.
 */
package com.cyvezo.ui.screen.store.di

import com.cyvezo.ui.screen.store.data.UserDataManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dataModule = module {
    single { UserDataManager(androidContext()) }
}
