// Stand-in for the unserved library com.akexorcist:localization (LocalizationActivity 1.2.x): only the members this app calls.
package com.akexorcist.localizationactivity.core;

public interface OnLocaleChangedListener {
    void onBeforeLocaleChanged();

    void onAfterLocaleChanged();
}
