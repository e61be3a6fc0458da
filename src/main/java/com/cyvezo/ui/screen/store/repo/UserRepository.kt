/*
 * Declares user-data streams: app info and user info wrapped in Result, where the patient and the
 * partner list may each be null, plus plain string flows for name and phone.
 */
package com.cyvezo.ui.screen.store.repo

import com.cyvezo.models.BoundPartner
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.services.rest.dto.ShutterAppDTO
import com.cyvezo.ui.screen.store.model.base.Result
import kotlinx.coroutines.flow.Flow

interface UserRepository {
    fun checkAppInfo(): Flow<Result<ShutterAppDTO>>

    fun getUserInfo(): Flow<Result<Pair<PatientDTO?, ArrayList<BoundPartner>?>>>

    fun getUserName(): Flow<String>

    fun getUserPhoneNumber(): Flow<String>
}
