/*
 * Defines the contract that supplies shared services: socket, model cache, PubNub, memory storage,
 * notification, crash logging, analytics and SMS verification managers. It also provides a
 * connectivity Observable, Resources, a Context, a cache directory and a way to run a Runnable on
 * the UI thread.
 */
package com.cyvezo.base;

import android.content.Context;
import android.content.res.Resources;

import com.cyvezo.services.analytics.IAnalytics;
import com.cyvezo.services.cache.ModelService;
import com.cyvezo.services.log.CrashLogger;
import com.cyvezo.services.memory.MemoryStorage;
import com.cyvezo.services.notification.NotificationManager;
import com.cyvezo.services.pubnub.PubNubManager;
import com.cyvezo.services.sms.manager.VerificationSmsManager;
import com.cyvezo.services.websockets.SocketManager;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import io.reactivex.Observable;

import java.io.File;

public interface AppProvider {

    /**
     * One overload takes an OnWebSocketListener and the other takes none, and nothing here says
     * whether they return the same instance.
     */
    SocketManager provideSocketManager(SocketManager.OnWebSocketListener onWebSocketListener);
    SocketManager provideSocketManager();
    ModelService provideModelService();
    PubNubManager providePubNubManager();
    MemoryStorage provideMemoryStorage();
    NotificationManager provideNotificationManager();
    /**
     * Callers subscribe to this RxJava Observable for Connectivity values instead of reading one
     * state.
     */
    Observable<Connectivity> provideNetObserver();
    CrashLogger provideCrashLogger();
    IAnalytics provideAnalyticsManager();
    VerificationSmsManager provideSmsVerificationManager();
    Resources provideResources();
    Context provideContext();
    File cacheDir();
    /**
     * Whether the action runs at once when already on the UI thread is left to the implementer.
     */
    void runOnUiThread(Runnable action);
}
