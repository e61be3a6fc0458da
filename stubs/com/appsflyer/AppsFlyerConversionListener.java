// Stand-in for the AppsFlyer attribution SDK, which would call out to its servers: only the members this app calls.
package com.appsflyer;

import java.util.Map;

/** Attribution results. No attribution server answers here, so it is never called. */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
