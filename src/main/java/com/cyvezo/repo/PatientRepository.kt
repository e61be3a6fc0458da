/*
 * Declares saving a list of image files, with the resulting photo DTOs emitted as a Result through
 * a Flow.
 */
package com.cyvezo.repo

import com.cyvezo.services.rest.dto.consultation.PhotoDTO
import com.cyvezo.ui.screen.store.model.base.Result

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.flow.Flow

interface PatientRepository {

    fun saveImages(images: ArrayList<File>): Flow<Result<ArrayList<PhotoDTO>>>
}
