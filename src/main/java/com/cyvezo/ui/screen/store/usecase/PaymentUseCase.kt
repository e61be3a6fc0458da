/*
 * Declares the payment operations for the store, each keyed by a product type where relevant.
 * These cover listing channels, listing secondary channels tied to a chosen primary channel, and
 * listing channels that can still be added. It also covers adding a channel under a channel name
 * and registering a card, which yields a string result.
 */
package com.cyvezo.ui.screen.store.usecase

import com.cyvezo.ui.screen.store.model.AddPaymentChannelRequest
import com.cyvezo.ui.screen.store.model.AvailableAddChannelsResponse
import com.cyvezo.ui.screen.store.model.Card
import com.cyvezo.ui.screen.store.model.PaymentChannelResponse
import com.cyvezo.ui.screen.store.model.PaymentProductType
import com.cyvezo.ui.screen.store.model.ResponseSuccess
import com.cyvezo.ui.screen.store.model.base.Result

import kotlinx.coroutines.flow.Flow

interface PaymentUseCase {

    fun getPaymentChannels(type: PaymentProductType): Flow<Result<PaymentChannelResponse>>

    /**
     * The primary channel id may be null and is forwarded as given.
     */
    fun getSecondaryPaymentChannels(type: PaymentProductType, primaryPaymentChannelId: Int?): Flow<Result<PaymentChannelResponse>>

    fun getAvailablePaymentChannels(type: PaymentProductType): Flow<Result<AvailableAddChannelsResponse>>

    fun addPaymentChannel(channel: String, paymentRequest: AddPaymentChannelRequest): Flow<Result<ResponseSuccess>>

    fun registerCard(card: Card): Flow<Result<String>>

}
