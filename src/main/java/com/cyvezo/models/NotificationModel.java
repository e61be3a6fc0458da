/*
 * Builds each notification chain inline rather than through helpers. Both fetch methods add
 * retryWhen with the shared RetryWithDelay. Marking as read and saving the push token only set the
 * io and main-thread schedulers.
 */
package com.cyvezo.models;

import com.cyvezo.services.rest.RestApi;
import com.cyvezo.services.rest.RestService;
import com.cyvezo.services.rest.RetryWithDelay;
import com.cyvezo.services.rest.dto.NotificationDeviceDTO;
import com.cyvezo.services.rest.dto.notification.NotificationDTO;
import com.cyvezo.services.rest.dto.notification.NotificationListDTO;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The patient's notifications and the push token. Every call runs on the io scheduler and
 * delivers on the main thread; reads are retried.
 */
public class NotificationModel {

    private final RestApi api = RestService.createRestService();

    private final RetryWithDelay retryWithDelay = new RetryWithDelay(3, 1000);

    public Observable<NotificationListDTO> fetchNotifications() {
        return api.notifications()
                .retryWhen(retryWithDelay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The page after the one that gave nextUrl.
     */
    public Observable<NotificationListDTO> fetchNotifications(String nextUrl) {
        // nextUrl goes to the API whole; a retry requests that same page again.
        return api.getNotifications(nextUrl)
                .retryWhen(retryWithDelay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<NotificationDTO> markNotificationAsRead(String notificationId) {
        // No retry, so a failed mark reaches the subscriber after one attempt.
        return api.markNotificationAsRead(notificationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable markAllNotificationsAsRead() {
        // Completable: success carries no body, only completion or an error.
        return api.markAllNotificationsAsRead()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<NotificationDeviceDTO> savePushToken(NotificationDeviceDTO device) {
        // Sent once without retry, so the subscriber sees the first failure.
        return api.savePushToken(device)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
