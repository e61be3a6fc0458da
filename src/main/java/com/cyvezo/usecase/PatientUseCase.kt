/*
 * Declares one operation: uploading image files and getting back their numeric image ids.
 */
package com.cyvezo.usecase

import com.cyvezo.ui.screen.store.model.base.Result
import kotlinx.coroutines.flow.Flow
import java.io.File

interface PatientUseCase {
    fun saveImages(images: ArrayList<File>): Flow<Result<ArrayList<Int>>>
}
