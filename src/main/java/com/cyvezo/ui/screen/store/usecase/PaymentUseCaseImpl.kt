/*
 * Implements PaymentUseCase over PaymentRepository. Every method forwards its arguments unchanged,
 * except registerCard, which first converts the app's Card model into the Stripe SDK Card and then
 * calls the repository's Stripe registration.
 */
package com.cyvezo.ui.screen.store.usecase

import com.cyvezo.ui.screen.store.model.AddPaymentChannelRequest
import com.cyvezo.ui.screen.store.model.AvailableAddChannelsResponse
import com.cyvezo.ui.screen.store.model.Card
import com.cyvezo.ui.screen.store.model.PaymentChannelResponse
import com.cyvezo.ui.screen.store.model.PaymentProductType
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.base.Result
import com.cyvezo.ui.screen.store.repo.PaymentRepository

import kotlinx.coroutines.flow.Flow

class PaymentUseCaseImpl(
    private val paymentRepository: PaymentRepository
) : PaymentUseCase {

    override fun getPaymentChannels(type: PaymentProductType): Flow<Result<PaymentChannelResponse>> {
        return paymentRepository.getPaymentChannels(type)
    }

    override fun getSecondaryPaymentChannels(type: PaymentProductType, primaryPaymentChannelId: Int?): Flow<Result<PaymentChannelResponse>> {
        return paymentRepository.getSecondaryPaymentChannels(type, primaryPaymentChannelId)
    }

    override fun getAvailablePaymentChannels(type: PaymentProductType): Flow<Result<AvailableAddChannelsResponse>> {
        return paymentRepository.getAvailableChannels(type)
    }

    override fun addPaymentChannel(
        channel: String,
        paymentRequest: AddPaymentChannelRequest
    ): Flow<Result<ResponseSuccess>> {
        return paymentRepository.addPaymentChannel(channel, paymentRequest)
    }

    /**
     * For "0427" this passes month 4 and year 2027. The first four characters must be digits, or
     * substring or toInt throws before any flow is returned, and anything after the fourth
     * character is ignored.
     */
    override fun registerCard(card: Card): Flow<Result<String>> {
        // Expiration date is "MMYY"; the year is expanded to four digits
        return paymentRepository.registerStripeCard(
            com.stripe.android.model.Card(
                card.number,
                card.expirationDate.substring(0, 2).toInt(),
                ("20" + card.expirationDate.substring(2, 4)).toInt(),
                card.cvv)
        )
    }

}
