/*
 * Implements UserUseCase by returning UserRepository's user info flow unchanged, so nullability
 * and result states come straight from the repository.
 */
package com.cyvezo.ui.screen.store.usecase

import com.cyvezo.models.BoundPartner
import com.cyvezo.services.rest.dto.PatientDTO
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.repo.UserRepository

import kotlinx.coroutines.flow.Flow

class UserUseCaseImpl(
    private val userRepository: UserRepository
) : UserUseCase {

    override fun getUserInfo(): Flow<Result<Pair<PatientDTO?, ArrayList<BoundPartner>?>?>> {
        return userRepository.getUserInfo()
    }

}
