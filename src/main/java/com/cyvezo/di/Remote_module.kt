package com.cyvezo.di

import com.cyvezo.services.rest.RestApi
import com.cyvezo.services.rest.RestService
import org.koin.dsl.module

/**
 * The legacy REST client used by the LiveData repositories.
 */
val remoteModule = module {
    single<RestApi> { RestService.createRestService() }
}
