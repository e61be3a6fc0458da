package com.cyvezo.di

import androidx.room.Room
import com.cyvezo.db.AppDatabase
import com.cyvezo.jni.JniHelper
import com.cyvezo.network.utils.AppExecutors
import com.cyvezo.services.pref.PrefsHelper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Local sources for the repositories: executors, shared preferences and the Room database.
 */
val localSourceModule = module {
    single { AppExecutors() }
    single { PrefsHelper(androidContext()) }
    single {
        Room.databaseBuilder(androidContext(), AppDatabase::class.java, JniHelper.databaseName())
            .build()
    }
}
