/*
 * Charges a credit card in two steps: it fetches the prices from the common model, whose
 * paymentSystem and publicKey choose a card tokenizer, then sends the resulting token with the
 * requested amount to the payment model. Both steps run in one Rx chain, so an error in either
 * step ends the stream with that error, and no charge is sent after a failed tokenization.
 */
package com.cyvezo.data.usecase.payments

import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.services.payment.ChargeCardOmise
import com.cyvezo.services.payment.ChargeCardService
import com.cyvezo.services.payment.ChargeCardStripe
import com.cyvezo.services.payment.ChargeCardUnsupported
import com.cyvezo.services.rest.dto.payments.ChargeCreditCardDTO
import com.cyvezo.services.rest.dto.payments.CreditCardChargeResponseDTO
import com.cyvezo.services.rest.dto.payments.PricesDTO
import io.reactivex.Observable

class ChargeCreditCardUseCase
  : UseCaseParams<CreditCardChargeResponseDTO, ChargeCreditCardUseCase.Params>() {
    companion object {
        private const val OMISE = "omise"
        private const val STRIPE = "stripe"
        private const val DESCRIPTION = "Android creditcard charge"
    }

    private val commonModel = modelService.getCommonModel()
    private val paymentModel = modelService.getPaymentModel()

    override fun buildUseCaseObservable(params: Params): Observable<CreditCardChargeResponseDTO> {
        // The second lambda of this flatMap pairs each prices emission with its token, so the next
        // step still has paymentSystem available.
        return commonModel.getPrices()
            .flatMap(
                {
                    // The tokenizer is chosen by exact string match, for example paymentSystem
                    // "stripe" gives ChargeCardStripe with the server's publicKey; any other
                    // value, including a different letter case, falls to ChargeCardUnsupported.
                    val chargeCardService: ChargeCardService = when {
                        it.paymentSystem == OMISE -> ChargeCardOmise(publicKey = it.publicKey)
                        it.paymentSystem == STRIPE -> ChargeCardStripe(publicKey = it.publicKey)
                        else -> ChargeCardUnsupported()
                    }
                    // A month or year that is not numeric makes toInt throw inside the mapper, and
                    // Rx turns that into an error on this stream.
                    chargeCardService.generateCardToken(
                        name = params.cardHolderName,
                        cardNumber = params.cardNumber,
                        expireMonth = params.month.toInt(),
                        expireYear = params.year.toInt(),
                        cvv = params.cvv
                    )
                },
                // keep the prices alongside the generated card token
                { prices: PricesDTO, token: String -> Pair(prices, token) }
            )
            .flatMap {
                // The paymentType sent is the same paymentSystem string that chose the tokenizer,
                // and the card field carries the token rather than the raw card number.
                paymentModel.chargeCreditCard(
                    ChargeCreditCardDTO(
                        amount = params.amount,
                        paymentType = it.first.paymentSystem,
                        description = DESCRIPTION,
                        card = it.second
                    )
                )
            }
    }

    // The constructor is private, so instances are created only through forCreditCard.
    class Params private constructor(
        val amount: Int,
        val cardHolderName: String,
        val cardNumber: String,
        val month: String,
        val year: String,
        val cvv: String
    ) {
        companion object {
            fun forCreditCard(
                amount: Int,
                cardHolderName: String,
                cardNumber: String,
                month: String,
                year: String,
                cvv: String
            ): Params {
                return Params(
                    amount = amount,
                    cardHolderName = cardHolderName,
                    cardNumber = cardNumber,
                    month = month,
                    year = year,
                    cvv = cvv
                )
            }
        }
    }
}
