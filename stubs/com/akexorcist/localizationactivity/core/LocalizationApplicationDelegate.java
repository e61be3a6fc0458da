// Stand-in for the unserved library com.akexorcist:localization (LocalizationActivity 1.2.x): only the members this app calls.
package com.akexorcist.localizationactivity.core;

import android.content.Context;

import java.util.Locale;

/** Applies the stored language to the application's resources. */
public class LocalizationApplicationDelegate {

    public void setDefaultLanguage(Context context, Locale locale) {
        LanguageSetting.setDefaultLanguage(context, locale);
    }

    public Context attachBaseContext(Context context) {
        LocalizationUtility.applyLocale(context.getResources(), LanguageSetting.getLanguage(context));
        return context;
    }

    public void onConfigurationChanged(Context context) {
        LocalizationUtility.applyLocale(context.getResources(), LanguageSetting.getLanguage(context));
    }

    public Context getApplicationContext(Context applicationContext) {
        LocalizationUtility.applyLocale(applicationContext.getResources(), LanguageSetting.getLanguage(applicationContext));
        return applicationContext;
    }
}
