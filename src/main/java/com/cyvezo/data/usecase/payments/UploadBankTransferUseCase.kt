/*
 * Uploads a bank transfer receipt image together with the current user's id and the amount as one
 * multipart request. The user is fetched first because its id goes into the form. The image
 * becomes the "photo_url" part, and the text fields go into a map of form parts passed with it to
 * the payment model.
 */
package com.cyvezo.data.usecase.payments

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.rest.dto.payments.BankTransferDTO
import io.reactivex.Observable
import java.io.File
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadBankTransferUseCase
  : UseCaseParams<BankTransferDTO, UploadBankTransferUseCase.Params>() {
    // Lazy, so the models are fetched only when the observable is first built.
    private val authModel by lazy { modelService.getAuthModel() }
    private val paymentModel by lazy { modelService.getPaymentModel() }

    override fun buildUseCaseObservable(params: Params): Observable<BankTransferDTO> {
        return authModel
            .getUser()
            .flatMap {
                val file = params.file
                val amount = params.amount
                // The part is always labelled image/jpeg, whatever the file's real format.
                val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
                val fileToUpload = MultipartBody.Part.createFormData("photo_url", file.name, requestFile)

                val map = HashMap<String, RequestBody>()
                // The map keys are the form field names the request sends.
                map["patient_user_id"] = createPartFromString(it.id.toString())
                map["amount"] = createPartFromString(amount.toString())

                paymentModel.confirmBankTransfer(map, fileToUpload)
            }
    }

    // Wraps a plain string as a form-data body so it can go into the part map.
    private fun createPartFromString(descriptionString: String): RequestBody {
        return RequestBody.create(MultipartBody.FORM, descriptionString)
    }

    // The constructor is private, so instances are created only through forBankTransfer.
    class Params private constructor(val file: File, val amount: Int) {
        companion object {
            fun forBankTransfer(file: File, amount: Int): Params {
                return Params(file, amount)
            }
        }
    }
}
