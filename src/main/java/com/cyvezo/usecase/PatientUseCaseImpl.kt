/*
 * Saves images through PatientRepository and reshapes each emitted Result. On success the item
 * list is reduced to integer ids, while every other Result state passes through untouched.
 */
package com.cyvezo.usecase

import com.cyvezo.repo.PatientRepository
import com.cyvezo.ui.screen.store.model.base.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import timber.log.Timber
import java.io.File

class PatientUseCaseImpl(
    private val patientRepository: PatientRepository
) : PatientUseCase {

    override fun saveImages(images: ArrayList<File>): Flow<Result<ArrayList<Int>>> =
        patientRepository.saveImages(images).map { result ->
            Timber.d("patientRepository.Map")

            when (result) {
                is Result.Success -> {
                    val imageIds = ArrayList<Int>()
                    // A null data list yields an empty id list rather than an error.
                    result.data?.forEach {
                        // An item whose id is null becomes 0, so the output has one entry per
                        // returned item; for example, ids 12 and null give [12, 0].
                        imageIds.add(it.id?.toInt() ?: 0)
                    }
                    // Code and message are copied from the repository's result, so only the
                    // payload changes.
                    Result.Success(
                        code = result.code,
                        message = result.message,
                        data = imageIds
                    )
                }
                is Result.Error -> result
                is Result.Loading -> result
                is Result.Unauthorized -> result
                is Result.NetworkError -> result
            }
        }
}
