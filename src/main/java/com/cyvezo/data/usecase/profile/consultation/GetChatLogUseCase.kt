/*
 * Loads a consultation's full chat log. It fetches the first page, then follows each next link in
 * turn, appending every page to one list that is emitted once at the end.
 */
package com.cyvezo.data.usecase.profile.consultation

import com.cyvezo.data.pojo.doctors.doctor_services.text_chat.models.PubNubMessage
import com.cyvezo.data.usecase.base.UseCaseParams
import com.cyvezo.models.ConsultationModel
import io.reactivex.Observable

class GetChatLogUseCase : UseCaseParams<List<PubNubMessage>, GetChatLogUseCase.Params>() {

    private val consultationModel: ConsultationModel = modelService.consultationModel

    /**
     * When the first page has null results, the list starts as an empty ArrayList, so later pages
     * can still be appended to it.
     */
    override fun buildUseCaseObservable(params: Params): Observable<List<PubNubMessage>> =
        consultationModel.getChatLog(params.consultationId)
            .flatMap { result -> loadMore(result.next, result.results ?: ArrayList()) }

    // Follows the next-page links until none is left, collecting all messages
    private fun loadMore(nextUrl: String?, messages: MutableList<PubNubMessage> = ArrayList()): Observable<List<PubNubMessage>> =
        if (nextUrl.isNullOrBlank()) {
            // A null or blank link ends the recursion and emits everything collected so far.
            Observable.just(messages)
        } else {
            consultationModel.getNextChatLog(nextUrl)
                .flatMap { result ->
                    messages.addAll(result.results ?: emptyList())
                    // Each call waits for the previous response, because the next link is only
                    // known once that response arrives. The same list is passed down and mutated.
                    loadMore(result.next, messages)
                }
        }

    class Params private constructor(val consultationId: String) {
        companion object {
            fun forConsultation(consultationId: String) = Params(consultationId)
        }
    }
}
