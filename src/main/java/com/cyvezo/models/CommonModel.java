/*
 * Each reference-data getter passes its RestApi Observable through read, so retry and threading
 * are set in one place. checkAppVersion builds its chain inline without retryWhen.
 * getShutterConfig uses a service that createShutterRestService builds on each call, rather than
 * the api field.
 */
package com.cyvezo.models;

import com.cyvezo.services.rest.RestApi;
import com.cyvezo.services.rest.RestService;
import com.cyvezo.services.rest.RetryWithDelay;
import com.cyvezo.services.rest.dto.BannerListDTO;
import com.cyvezo.services.rest.dto.CheckAppVersionDTO;
import com.cyvezo.services.rest.dto.CompanyDTO;
import com.cyvezo.services.rest.dto.CompanyListDTO;
import com.cyvezo.services.rest.dto.CompanyTosDTO;
import com.cyvezo.services.rest.dto.FlatPageDTO;
import com.cyvezo.services.rest.dto.ProvinceListDTO;
import com.cyvezo.services.rest.dto.ShutterAppDTO;
import com.cyvezo.services.rest.dto.doctor.ProjectSettingsDTO;
import com.cyvezo.services.rest.dto.payments.BankingInfoDTO;
import com.cyvezo.services.rest.dto.payments.PricesDTO;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * App-wide settings and reference data: version check, service shut-down state, prices,
 * banners, pages, companies and provinces. Every call runs on the io scheduler and delivers on
 * the main thread; reads are retried.
 */
public class CommonModel {

    /**
     * Built once per CommonModel instance; every method except getShutterConfig goes through it.
     */
    private final RestApi api = RestService.createRestService();

    private final RetryWithDelay retryWithDelay = new RetryWithDelay(3, 1000);

    /**
     * retryWhen comes before the scheduler operators, so each retry subscribes to the request
     * again on the io scheduler, and values or the final error arrive on the main thread.
     */
    private <T> Observable<T> read(Observable<T> request) {
        return request
                .retryWhen(retryWithDelay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CheckAppVersionDTO> checkAppVersion(CheckAppVersionDTO version) {
        // Unlike the read helper, there is no retryWhen here, so a single failed version check
        // reaches the subscriber at once.
        return api.checkAppVersion(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Read from the shut-down config host, not the API host.
     */
    public Observable<ShutterAppDTO> getShutterConfig() {
        // A new shutter service is created on every call; it is not kept in a field.
        return read(RestService.createShutterRestService().getShutterConfig());
    }

    public Observable<PricesDTO> getPrices() {
        return read(api.prices());
    }

    public Observable<BankingInfoDTO> getBankingInfo() {
        return read(api.bankingInfo());
    }

    public Observable<ProjectSettingsDTO> getProjectSettings() {
        return read(api.projectSettings());
    }

    public Observable<List<CompanyDTO>> getCompanies() {
        // The map runs inside read, so an error from the mapping, such as a null list that
        // RxJava's map rejects, also passes through retryWhen.
        return read(api.companyList().map(CompanyListDTO::getData));
    }

    public Observable<CompanyTosDTO> getCompanyTos(int companyId) {
        return read(api.getCompanyTos(companyId));
    }

    public Observable<FlatPageDTO> getFlatPage(String pageType) {
        return read(api.getFlatPage(pageType));
    }

    public Observable<BannerListDTO> getBanners() {
        return read(api.banners());
    }

    public Observable<ProvinceListDTO> provinces() {
        return read(api.provinces());
    }
}
