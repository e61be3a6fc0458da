// Stand-in for the unserved library com.akexorcist:localization (LocalizationActivity 1.2.x): only the members this app calls.
package com.akexorcist.localizationactivity.core;

import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

final class LocalizationUtility {

    private LocalizationUtility() {
    }

    /** Puts the locale into the resources' configuration unless it is there already. */
    @SuppressWarnings("deprecation")
    static Resources applyLocale(Resources resources, Locale locale) {
        Configuration current = resources.getConfiguration();
        if (locale.equals(ConfigurationCompat.getLocales(current).get(0))) return resources;
        Configuration config = new Configuration(current);
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }
}
