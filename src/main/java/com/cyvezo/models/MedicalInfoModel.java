package com.cyvezo.models;

import com.cyvezo.services.rest.RestApi;
import com.cyvezo.services.rest.RestService;
import com.cyvezo.services.rest.RetryWithDelay;
import com.cyvezo.services.rest.dto.ArticleDetailsDTO;
import com.cyvezo.services.rest.dto.MedicalInfoListDTO;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Health articles. Every call runs on the io scheduler and delivers on the main thread, with
 * retries.
 */
public class MedicalInfoModel {

    private final RestApi api = RestService.createRestService();

    private final RetryWithDelay retryWithDelay = new RetryWithDelay(3, 1000);

    private <T> Observable<T> read(Observable<T> request) {
        return request
                .retryWhen(retryWithDelay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MedicalInfoListDTO> getMedicalInfo() {
        return read(api.medicalInfo());
    }

    /**
     * The page after the one that gave nextUrl.
     */
    public Observable<MedicalInfoListDTO> getMedicalInfo(String nextUrl) {
        return read(api.getMedicalInfo(nextUrl));
    }

    public Observable<ArticleDetailsDTO> getArticleDetails(long articleId) {
        return read(api.getArticleDetails(articleId));
    }
}
