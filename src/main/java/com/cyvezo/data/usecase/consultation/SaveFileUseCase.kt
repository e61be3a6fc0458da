/*
 * Uploads one consultation attachment and tags the saved result with a caller-supplied uuid. The
 * file first goes through VideoExt.compressVideoAsync, and the file it emits is what gets
 * uploaded, with its mimeType as the content type. The form fields carry the consultation id and
 * the file's fileType. The AttachmentDTO the model returns is paired with the uuid, so each
 * emitted pair links a server reply to the uuid given for it.
 */
package com.cyvezo.data.usecase.consultation

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.consultation.AttachmentDTO
import com.cyvezo.util.ext.VideoExt
import com.cyvezo.util.ext.fileType
import com.cyvezo.util.ext.mimeType
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SaveFileUseCase : UseCaseParams<Pair<AttachmentDTO, String>, SaveFileUseCase.Params>() {
    private val consultationModel by lazy { modelService.consultationModel }

    override fun buildUseCaseObservable(params: Params): Observable<Pair<AttachmentDTO, String>> {
        return VideoExt.compressVideoAsync(params.file)
            .flatMap { file ->
                val reqFile = RequestBody.create(MediaType.parse(file.mimeType), file)
                // The file goes in the "attachment" part, while the consultation id travels in a
                // separate "consultation" text field.
                val picture = MultipartBody.Part.createFormData(FORM_PAIR_CONSULTATION, file.name, reqFile)

                val body = mutableMapOf(
                    Pair(
                        PAIR_CONSULTATION, createPart(params.consultationId.toString())
                    ), Pair(
                        PAIR_TYPE, createPart(file.fileType)
                    )
                )

                // The uuid is never sent to the server; it is joined to the reply only after the
                // upload returns.
                consultationModel.saveAttachment(body, picture)
            }.map { Pair(it, params.uuid) }
    }

    private fun createPart(string: String): RequestBody {
        return RequestBody.create(MultipartBody.FORM, string)
    }

    companion object {
        private const val PAIR_CONSULTATION = "consultation"
        private const val PAIR_TYPE = "type"
        private const val FORM_PAIR_CONSULTATION = "attachment"
    }

    class Params private constructor(val consultationId: Long, val file: File, val uuid: String) {
        companion object {
            fun forFile(consultationId: Long, file: File, uuid: String) = Params(consultationId, file, uuid)
        }
    }
}
