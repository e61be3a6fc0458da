/*
 * Loads the user's info from UserUseCase and turns each successful result into side effects: crash
 * logger user ID, analytics user, and a posted Profile. The Profile's account list merges the
 * patient's own account data with any bound partners. Results of every kind pass through unchanged
 * to the caller, and profile() exposes the same MutableLiveData the mapping posts to.
 */
package com.cyvezo.viewmodel

import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map

import com.cyvezo.R
import com.cyvezo.base.App
import com.cyvezo.data.pojo.AccountData
import com.cyvezo.data.pojo.Profile
import com.cyvezo.models.BoundPartner
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.log.CrashLogger
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.usecase.UserUseCase
import com.cyvezo.util.ext.getAccountData

class ProfileViewModel(private val userUseCase: UserUseCase) : ViewModel() {

    private val profile = MutableLiveData<Profile>()
    private val crashLogger: CrashLogger = App.getInstance().provideCrashLogger()
    private val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()

    fun getUserInfo(
        resources: Resources
    ): LiveData<Result<Pair<PatientDTO?, ArrayList<BoundPartner>?>?>> {
        // The mapping runs only while the returned LiveData has observers, so profile() receives
        // nothing unless getUserInfo is observed too.
        return userUseCase.getUserInfo().asLiveData().map {
            if (it is Result.Success) {
                //execute crash logger
                val (_, _, data) = it
                // A null pair or null patient skips all side effects; partners may still be null
                // and are handled in mergeAccountData.
                data?.let { (patient, partners) ->
                    patient?.let { myUserData ->
                        crashLogger.setUserId(myUserData.id.toString())
                        analytics.setUser(myUserData)

                        //update profile
                        profile.postValue(
                            Profile(
                                patientDTO = patient,
                                accountsData = mergeAccountData(patient, partners, resources)
                            )
                        )
                    }
                }
            }
            it
        }
    }

    /**
     * The flag passed to getAccountData is true only when there are no partnered companies and no
     * known bound partners, e.g. partners [] with partneredCompanies [] gives true, partners []
     * with one partnered company gives false.
     */
    private fun mergeAccountData(
        patientDTO: PatientDTO,
        boundPartner: ArrayList<BoundPartner>?,
        resources: Resources
    ): List<AccountData> {
        //check if bounded partner is null (mean is not fetched from server and still processing)
        boundPartner?.let { boundPartners ->
            val list = ArrayList<AccountData>()
            if (boundPartners.isEmpty() && patientDTO.partneredCompanies.isEmpty()) {
                //add doctor account
                list.addAll(patientDTO.getAccountData(resources, true))
            } else {
                list.addAll(patientDTO.getAccountData(resources, false))
            }

            // Each bound partner adds one row built from its ID and name, the bath_s string
            // formatted with an empty argument, and the fixed value 2.
            for (partner in boundPartners) {
                list.add(
                    AccountData(
                        partner.partnerId,
                        partner.partnerName,
                        resources.getString(
                            R.string.bath_s,
                            ""
                        ),
                        2
                    )
                )
            }
            return list
        }

        //if bound partner is null meaning still loading so the user may not have bounded partner.
        if (patientDTO.partneredCompanies.isEmpty()) {
            //add doctor account
            return patientDTO.getAccountData(resources, true)
        }
        return patientDTO.getAccountData(resources, false)
    }

    fun profile(): MutableLiveData<Profile> {
        return profile
    }
}
