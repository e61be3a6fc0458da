// Stand-in for the unserved library com.akexorcist:localization (LocalizationActivity 1.2.x): only the members this app calls.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/** Keeps the chosen and the default language in SharedPreferences. */
public class LanguageSetting {

    private static final String PREFERENCE = "localization_activity";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_DEFAULT_LANGUAGE = "default_language";

    private LanguageSetting() {
    }

    public static void setDefaultLanguage(Context context, Locale locale) {
        preferences(context).edit().putString(KEY_DEFAULT_LANGUAGE, locale.toString()).apply();
    }

    public static Locale getDefaultLanguage(Context context) {
        String stored = preferences(context).getString(KEY_DEFAULT_LANGUAGE, null);
        return stored == null ? Locale.getDefault() : parse(stored);
    }

    public static void setLanguage(Context context, Locale locale) {
        preferences(context).edit().putString(KEY_LANGUAGE, locale.toString()).apply();
    }

    /** The chosen language, or the default one when none was chosen. */
    public static Locale getLanguage(Context context) {
        String stored = preferences(context).getString(KEY_LANGUAGE, null);
        return stored == null ? getDefaultLanguage(context) : parse(stored);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
    }

    /** Reads back Locale.toString(): "th", "en_GB". */
    private static Locale parse(String value) {
        String[] parts = value.split("_", 3);
        if (parts.length == 1) return new Locale(parts[0]);
        if (parts.length == 2) return new Locale(parts[0], parts[1]);
        return new Locale(parts[0], parts[1], parts[2]);
    }
}
