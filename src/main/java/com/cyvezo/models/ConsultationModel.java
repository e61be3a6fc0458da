/*
 * Turns consultation RestApi calls into RxJava Observables through two helpers. read, used for
 * fetches, adds retryWhen with the shared RetryWithDelay before moving work to the io scheduler
 * and results to the main thread. write, used for requests that create or send data, only sets the
 * schedulers. Paged lists are continued by passing a URL to the Next methods.
 */
package com.cyvezo.models;

import com.cyvezo.services.rest.RestApi;
import com.cyvezo.services.rest.RestService;
import com.cyvezo.services.rest.RetryWithDelay;
import com.cyvezo.services.rest.dto.ConsultationArrDTO;
import com.cyvezo.services.rest.dto.consultation.AttachmentDTO;
import com.cyvezo.services.rest.dto.consultation.ChatLogDTO;
import com.cyvezo.services.rest.dto.consultation.ConsultationHistoryDTO;
import com.cyvezo.services.rest.dto.consultation.ConsultationListDTO;
import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO;
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO;
import com.cyvezo.services.rest.dto.consultation.ConsultationReviewDTO;
import com.cyvezo.services.rest.dto.consultation.ConsultationTokenDTO;
import com.cyvezo.services.rest.dto.prescriptions.PrescriptionsDTO;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Consultations: active ones, history, chat logs, prescriptions, requests, attachments,
 * reviews and call tokens. Every call runs on the io scheduler and delivers on the main thread;
 * reads are retried.
 */
public class ConsultationModel {

    private final RestApi api = RestService.createRestService();

    private final RetryWithDelay retryWithDelay = new RetryWithDelay(3, 1000);

    private <T> Observable<T> read(Observable<T> request) {
        return request
                .retryWhen(retryWithDelay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * There is no retryWhen, so a failed request, upload or review reaches the subscriber after
     * one attempt and this class never sends it twice.
     */
    private <T> Observable<T> write(Observable<T> request) {
        return request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The patient's active consultations.
     */
    public Observable<List<ConsultationResponseDTO>> requestConsultations() {
        // Unwraps the array wrapper to its consultations list before read applies retry, so errors
        // from the mapping are retried too.
        return read(api.consultations().map(ConsultationArrDTO::getConsultations));
    }

    /**
     * The first page of past consultations.
     */
    public Observable<ConsultationListDTO> getConsultationHistory() {
        return read(api.consultationHistory());
    }

    public Observable<ConsultationListDTO> getNextConsultationHistory(String url) {
        // url goes to the API whole, so it is a next-page address rather than an id; a retry
        // requests that same URL again.
        return read(api.consultationHistoryNext(url));
    }

    /**
     * One past consultation.
     */
    public Observable<ConsultationHistoryDTO> getConsultationHistory(String consultationId) {
        // Shares its name with the no-argument method; the consultationId argument selects this
        // single-record endpoint instead.
        return read(api.getConsultationHistory(consultationId));
    }

    public Observable<ChatLogDTO> getChatLog(String consultationId) {
        return read(api.getChatLog(consultationId));
    }

    public Observable<ChatLogDTO> getNextChatLog(String url) {
        return read(api.getNextChatLog(url));
    }

    public Observable<PrescriptionsDTO> getConsultationPrescriptions(String consultationSummaryId) {
        // Takes a consultation summary id, not the consultation id that the other per-consultation
        // calls take.
        return read(api.getConsultationPrescriptions(consultationSummaryId));
    }

    public Observable<ConsultationRequestDTO> requestConsultationNoPhotos(ConsultationRequestDTO request) {
        return write(api.requestConsultationNoPhotos(request));
    }

    public Observable<AttachmentDTO> saveAttachment(Map<String, RequestBody> partMap, MultipartBody.Part file) {
        // partMap carries the form fields and file carries the multipart file; both go out in one
        // request.
        return write(api.saveAttachment(partMap, file));
    }

    public Observable<ConsultationReviewDTO> createDoctorReview(String consultationId, ConsultationReviewDTO review) {
        return write(api.createReview(consultationId, review));
    }

    /**
     * A video/voice call access token for the consultation.
     */
    public Observable<ConsultationTokenDTO> requestTokenForCall(Map<String, String> body) {
        // Sent through write, so the token request is made once per subscription, without retry.
        return write(api.requestTokenForCall(body));
    }
}
