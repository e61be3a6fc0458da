// Stand-in for the unserved library com.akexorcist:localization (LocalizationActivity 1.2.x): only the members this app calls.
package com.akexorcist.localizationactivity.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Applies the stored language to an activity's resources. Changing the language stores it and
 * recreates the activity; an activity that finds another language stored when it resumes
 * recreates itself too.
 */
public class LocalizationActivityDelegate {

    private final Activity activity;
    private final List<OnLocaleChangedListener> localeChangedListeners = new ArrayList<>();
    private Locale currentLanguage;

    public LocalizationActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void addOnLocaleChangedListener(OnLocaleChangedListener onLocaleChangedListener) {
        localeChangedListeners.add(onLocaleChangedListener);
    }

    public void onCreate() {
        currentLanguage = LanguageSetting.getLanguage(activity);
    }

    public void onResume(Context context) {
        Locale stored = LanguageSetting.getLanguage(context);
        if (currentLanguage != null && !currentLanguage.equals(stored)) {
            notifyLanguageChanged(stored);
        }
    }

    public Context attachBaseContext(Context context) {
        LocalizationUtility.applyLocale(context.getResources(), LanguageSetting.getLanguage(context));
        return context;
    }

    public Context getApplicationContext(Context applicationContext) {
        LocalizationUtility.applyLocale(applicationContext.getResources(), LanguageSetting.getLanguage(applicationContext));
        return applicationContext;
    }

    public Resources getResources(Resources resources) {
        Locale language = currentLanguage != null ? currentLanguage : LanguageSetting.getLanguage(activity);
        return LocalizationUtility.applyLocale(resources, language);
    }

    public void setLanguage(Context context, String language) {
        setLanguage(context, new Locale(language));
    }

    public void setLanguage(Context context, Locale newLocale) {
        if (newLocale.equals(LanguageSetting.getLanguage(context))) return;
        LanguageSetting.setLanguage(context, newLocale);
        notifyLanguageChanged(newLocale);
    }

    public Locale getLanguage(Context context) {
        return LanguageSetting.getLanguage(context);
    }

    private void notifyLanguageChanged(Locale language) {
        for (OnLocaleChangedListener listener : localeChangedListeners) {
            listener.onBeforeLocaleChanged();
        }
        currentLanguage = language;
        LocalizationUtility.applyLocale(activity.getApplicationContext().getResources(), language);
        activity.recreate();
        for (OnLocaleChangedListener listener : localeChangedListeners) {
            listener.onAfterLocaleChanged();
        }
    }
}
