/*
 * Declares a lookup of the current user's patient record together with their bound partners, where
 * the pair and each part may be null.
 */
package com.cyvezo.ui.screen.store.usecase

import com.cyvezo.models.BoundPartner
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.store.model.base.Result

import kotlinx.coroutines.flow.Flow

interface UserUseCase {

    fun getUserInfo(): Flow<Result<Pair<PatientDTO?, ArrayList<BoundPartner>?>?>>

}
