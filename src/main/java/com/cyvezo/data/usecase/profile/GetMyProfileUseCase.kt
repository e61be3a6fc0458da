/*
 * Builds the signed-in user's profile from the auth model's user stream. When that user has no
 * language set, the app's current language is saved first, and the patient returned by that save
 * continues down the stream instead. Each patient is then wrapped in a Profile. Account data is
 * built only when the params carry a placeholder flag.
 */
package com.cyvezo.data.usecase.profile

import com.akexorcist.localizationactivity.core.LanguageSetting
import com.cyvezo.base.App
import com.cyvezo.data.pojo.Profile
import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.AuthModel
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.util.ext.getAccountData

import io.reactivex.Observable

class GetMyProfileUseCase : UseCaseParams<Profile, GetMyProfileUseCase.Params>() {

    private val authModel: AuthModel by lazy { modelService.authModel }

    override fun buildUseCaseObservable(params: Params): Observable<Profile> =
            authModel.user
                    .flatMap {
                        when {
                            // A null or blank lang sends the flow through saveLang, so later steps
                            // see the patient returned by the save and not the one first emitted.
                            it.lang.isNullOrBlank() -> saveLang()
                            else -> Observable.just(it)
                        }
                    }
                    .map {
                        Profile(
                                patientDTO = it,
                                accountsData = when {
                                    // A null flag comes only from ignoreAccountData and skips
                                    // getAccountData entirely, giving an empty account list.
                                    params.addPlaceHolders == null -> emptyList()
                                    else -> it.getAccountData(
                                        resources = resources,
                                        addPlaceHolders = params.addPlaceHolders
                                    )
                                }
                        )
                    }


    /**
     * Sends a PatientDTO with only lang set. That value is built by formatLang from the language
     * LanguageSetting reports, and it is passed even when that language is null.
     */
    private fun saveLang() = App.getInstance().provideContext().let { context ->

        LanguageSetting.getLanguage(context)
                ?.language.let {

                    PatientDTO(
                            lang = PatientDTO.formatLang(it)
                    )
                }
    }.let { body ->

        authModel.savePersonalSimpleData(body)
    }



    /**
     * The private constructor limits the flag to the three factory states: null for no accounts,
     * false for none and true for with placeholders.
     */
    data class Params private constructor(
            val addPlaceHolders: Boolean?
    ) {

        companion object {

            fun ignoreAccountData() = Params(addPlaceHolders = null)

            fun forWithoutPlaceholders() = Params(addPlaceHolders = false)

            fun forWithPlaceholders() = Params(addPlaceHolders = true)
        }
    }
}
