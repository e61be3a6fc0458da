/*
 * Holds the chosen receipt file and uploads it. The fileContainer callback forwards each non-null
 * file to the view through setFile. uploadFile builds bank-transfer params from that file and the
 * amount, and shows progress while the request runs. On success it logs analytics and calls
 * onReceiptUploaded.
 */
package com.cyvezo.ui.screen.payment.transfer.receipt

import com.cyvezo.data.usecase.payments.UploadBankTransferUseCase
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.Container
import com.cyvezo.util.rx.Subscribe
import java.io.File

class UploadReceiptPresenter : AbsPresenter<UploadReceiptPresenter.View>() {


    private val uploadBankTransferUseCase = UploadBankTransferUseCase()

    override fun onCreate(view: View) {
        super.onCreate(view)
        analytics.topupUploadReceipt()
    }

    /**
     * The initial null value and any later null are skipped, so setFile only ever receives a real
     * file.
     */
    val fileContainer = Container<File?>(this, null) {
        if (it == null) return@Container
        view?.setFile(it)
    }

    /**
     * Returns without uploading when no file has been chosen yet or when no view is bound.
     */
    fun uploadFile(selectedAmount: Int) {

        // nullability check
        val params = UploadBankTransferUseCase.Params.forBankTransfer(fileContainer.get() ?: return, selectedAmount)

        // upload receipt
        addOnBind(uploadBankTransferUseCase.execute(params)
                .doOnSubscribe { onBind { view?.showProgress() } }
                .doFinally { onBind { view?.hideProgress() } }
                .subscribeWith(Subscribe.observer(this, view ?: return) {
                    // The amount logged is the one stored in params, not read again from the
                    // fragment.
                    analytics.topupSubmitReceipt(params.amount)
                    view?.onReceiptUploaded()
                }))

    }

    interface View : BaseView {

        fun setFile(file: File)

        fun onReceiptUploaded()

    }

}
