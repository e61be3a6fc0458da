package com.cyvezo.ui.screen.store.ui.dialog

import com.cyvezo.ui.screen.store.model.PaymentChannelDetail

import java.util.ArrayList

/**
 * Class ini berfungsi sebagai sarana logging analytics melalui callback yang diberikan.
 * Setiap event atau aksi pengguna dalam alur pembayaran akan diteruskan ke lambda
 * yang telah didefinisikan saat class ini dibuat.
 *
 * @param selectPaymentMethod Callback saat metode pembayaran berubah (dari → ke, sumber).
 * @param selectPaymentMethodDismiss Callback saat pemilihan metode pembayaran ditutup.
 * @param addPaymentMethod Callback saat membuka tambah metode pembayaran.
 * @param addPaymentMethodDismiss Callback saat tambah metode pembayaran ditutup.
 * @param addPaymentMethodCard Callback saat membuka tambah kartu.
 * @param addPaymentMethodCardBack Callback saat kembali dari tambah kartu.
 * @param addCardSuccess Callback saat tambah kartu berhasil.
 * @param addCardFailed Callback saat tambah kartu gagal.
 * @param topUpRaksaCredit Callback saat pengguna melakukan top up Raksa Credit.
 */
class PaymentAnalyticLogHandler(
    private val selectPaymentMethod: (
        from: PaymentChannelDetail?,
        to: PaymentChannelDetail?,
        source: String
    ) -> Unit,
    private val selectPaymentMethodDismiss: (source: String) -> Unit,
    private val addPaymentMethod: (
        availableOptions: ArrayList<PaymentChannelDetail>?,
        source: String
    ) -> Unit,
    private val addPaymentMethodDismiss: (
        source: String
    ) -> Unit,
    private val addPaymentMethodCard: (source: String) -> Unit,
    private val addPaymentMethodCardBack: (source: String) -> Unit,
    private val addCardSuccess: (source: String) -> Unit,
    private val addCardFailed: (errorMessage: String, source: String) -> Unit,
    private val topUpRaksaCredit: (
        balance: Double,
        availableOptions: ArrayList<PaymentChannelDetail>?,
        source: String
    ) -> Unit,
) {
    /**
     * Either channel may be null and is forwarded as given. The lambda runs synchronously on the
     * caller's thread, so any exception it throws reaches the caller.
     */
    fun selectPaymentMethod(
        from: PaymentChannelDetail?,
        to: PaymentChannelDetail?,
        source: String
    ) {
        // Calling through invoke is required: plain call syntax would pick this member function
        // over the function-typed property and recurse forever.
        selectPaymentMethod.invoke(from, to, source)
    }

    fun selectPaymentMethodDismiss(source: String) {
        selectPaymentMethodDismiss.invoke(source)
    }

    /**
     * The same list reference, or null, goes to the callback without filtering.
     */
    fun addPaymentMethod(availableOptions: ArrayList<PaymentChannelDetail>?, source: String) {
        addPaymentMethod.invoke(availableOptions, source)
    }

    fun addPaymentMethodDismiss(source: String) {
        addPaymentMethodDismiss.invoke(source)
    }

    fun addPaymentMethodCard(source: String) {
        addPaymentMethodCard.invoke(source)
    }

    fun addPaymentMethodCardBack(source: String) {
        addPaymentMethodCardBack.invoke(source)
    }

    fun addCardSuccess(source: String) {
        addCardSuccess.invoke(source)
    }

    /**
     * errorMessage is passed as is. An empty message is not replaced.
     */
    fun addCardFailed(errorMessage: String, source: String) {
        addCardFailed.invoke(errorMessage, source)
    }

    /**
     * The balance is forwarded unchanged, with no rounding or range check.
     */
    fun topUpRaksaCredit(
        balance: Double,
        availableOptions: ArrayList<PaymentChannelDetail>?,
        source: String
    ) {
        topUpRaksaCredit.invoke(balance, availableOptions, source)
    }
}
