package com.cyvezo.models;

import com.cyvezo.services.rest.RestApi;
import com.cyvezo.services.rest.RestService;
import com.cyvezo.services.rest.RetryWithDelay;
import com.cyvezo.services.rest.dto.ActivatePersonalAccountDTO;
import com.cyvezo.services.rest.dto.PatientDTO;
import com.cyvezo.services.rest.dto.PhoneNumberDTO;
import com.cyvezo.services.rest.dto.VerifyPinDTO;
import com.cyvezo.services.rest.dto.consultation.PhotoDTO;
import com.cyvezo.util.ext.ValueStorage;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sign-up, sign-in and the patient's own profile. Every call runs on the io scheduler and
 * delivers on the main thread; reads are retried.
 */
public class AuthModel {

    private final RestApi api = RestService.createRestService();

    private final RetryWithDelay retryWithDelay = new RetryWithDelay(3, 1000);

    /**
     * The signed-in patient.
     */
    public Observable<PatientDTO> getUser() {
        return api.user()
                .retryWhen(retryWithDelay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Registers the phone number; the server then sends the SMS code.
     */
    public Observable<PhoneNumberDTO> phoneNumber(PhoneNumberDTO phoneNumberDTO) {
        return api.phoneNumber(phoneNumberDTO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks the SMS code. The token the server returns is stored, so later requests are
     * authorized.
     */
    public Observable<PatientDTO> verifyPin(VerifyPinDTO verifyPinDTO) {
        return api.verifyPin(verifyPinDTO)
                .doOnNext(patient -> {
                    String token = patient.getToken();
                    if (token != null && !token.isEmpty()) {
                        ValueStorage.Token.INSTANCE.set(token);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null photo sends the fields alone.
     */
    public Observable<PatientDTO> savePersonalData(Map<String, RequestBody> partMap, MultipartBody.Part photo) {
        return api.savePersonalData(partMap, photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PatientDTO> savePersonalSimpleData(PatientDTO patientDTO) {
        return api.savePersonalSimpleData(patientDTO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PatientDTO> savePhoto(MultipartBody.Part photo) {
        return api.saveUserPhoto(photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads one medical-record image.
     */
    public Observable<PhotoDTO> saveEmr(Map<String, RequestBody> partMap, MultipartBody.Part emrImage) {
        return api.savePhoto(partMap, emrImage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Makes the personal credit the active payment account.
     */
    public Completable activatePersonal() {
        return api.activatePersonal(new ActivatePersonalAccountDTO(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable logout() {
        return api.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
