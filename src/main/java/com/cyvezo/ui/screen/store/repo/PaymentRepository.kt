/*
 * Declares payment operations: registering a card from the Stripe or Omise SDK (each yielding a
 * String), listing payment channels and the channels that may be added for a product type, adding
 * a channel, and listing secondary channels.
 */
package com.cyvezo.ui.screen.store.repo

import co.omise.android.models.CardParam

import com.cyvezo.ui.screen.store.model.AddPaymentChannelRequest
import com.cyvezo.ui.screen.store.model.AvailableAddChannelsResponse
import com.cyvezo.ui.screen.store.model.PaymentChannelResponse
import com.cyvezo.ui.screen.store.model.PaymentProductType
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.base.Result
import com.stripe.android.model.Card

import kotlinx.coroutines.flow.Flow

interface PaymentRepository {
    fun registerStripeCard(cardParam: Card): Flow<Result<String>>
    fun getPaymentChannels(type: PaymentProductType): Flow<Result<PaymentChannelResponse>>
    fun getAvailableChannels(type: PaymentProductType): Flow<Result<AvailableAddChannelsResponse>>
    fun addPaymentChannel(channel: String, paymentRequest: AddPaymentChannelRequest): Flow<Result<ResponseSuccess>>

    /**
     * primaryPaymentChannelId is nullable, so the secondary list can be requested when no primary
     * channel is chosen.
     */
    fun getSecondaryPaymentChannels(type: PaymentProductType, primaryPaymentChannelId: Int?): Flow<Result<PaymentChannelResponse>>

    // Omise
    fun registerOmiseCard(cardParam: CardParam): Flow<Result<String>>
}
