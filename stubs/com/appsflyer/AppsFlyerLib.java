// Stand-in for the AppsFlyer attribution SDK, which would call out to its servers: only the members this app calls.
package com.appsflyer;

import android.content.Context;
import java.util.Map;
import java.util.UUID;

/**
 * Attribution and event tracking. Nothing is sent and no attribution arrives; the conversion
 * listener is kept, so a test can act as the attribution service. The device id is made up on
 * this device, as the real SDK does.
 */
public class AppsFlyerLib {
    private static AppsFlyerLib instance;
    private String appsFlyerUid;
    public AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) instance = new AppsFlyerLib();
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionDataListener, Context context) {
        conversionListener = conversionDataListener;
        return this;
    }

    public void start(Context context) {
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void setCustomerUserId(String id) {
    }

    public void updateServerUninstallToken(Context context, String token) {
    }

    /** A random id made on first use and kept for the life of the process. */
    public synchronized String getAppsFlyerUID(Context context) {
        if (appsFlyerUid == null) appsFlyerUid = System.currentTimeMillis() + "-" + UUID.randomUUID();
        return appsFlyerUid;
    }
}
