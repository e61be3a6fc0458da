/*
 * Settings screen with notification and language toggles. The view callbacks set each toggle's
 * starting state and attach listeners that log the change and edit the presenter's patient.
 * Pressing back asks the presenter to update the user instead of closing the screen. When that
 * update finishes, onUserUpdated applies a changed language and reopens the main screen.
 */
package com.cyvezo.ui.screen.main.profile.settings

import android.content.Context
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.akexorcist.localizationactivity.core.LanguageSetting
import com.cyvezo.R
import com.cyvezo.ui.base.activity.AbsToolbarActivity
import com.cyvezo.ui.screen.main.MainActivity
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.start

import java.util.Locale

import kotlinx.android.synthetic.main.activity_settings.*

import timber.log.Timber

/**
 * Handles methods and actions logic for this activity
 */
class SettingsActivity : AbsToolbarActivity<SettingsPresenter, SettingsPresenter.View>(), SettingsPresenter.View {

    companion object {
        private const val THAI_LANG = "th"
        private const val THAI_LANG_FULL = "Thai"
        private const val ENG_LANG = "en"
        private const val ENG_LANG_FULL = "English"

        fun start(context: Context) = context.start(navConfig {
            clazz = SettingsActivity::class.java
        })

        fun tag() = "SettingsActivity"
    }

    override fun provideView(): SettingsActivity = this

    override fun provideToolbar(): Toolbar = toolbar

    override fun provideLayout(): Int = R.layout.activity_settings

    override fun providePresenter(): SettingsPresenter = SettingsPresenter()

    private var locale: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(R.string.settings)
        setDefaultToolbarNavigation()
        // show version on app
        tvVersion.text = "2.7.9"
    }

    /**
     * super is not called, so back never closes the screen directly; leaving happens through
     * onUserUpdated.
     */
    override fun onBackPressed() {
        presenter?.updateUser()
    }

    override fun setNotificationEnabled(enabled: Boolean) {
        // The first option means enabled and the second means disabled.
        if (enabled) srvNotifications.checkFirst() else srvNotifications.checkSecond()
        // Each call attaches a new listener; the patient is changed only after the change is
        // logged.
        srvNotifications.onChecked { checked ->
            // log the change before the patient is updated
            presenter?.logNotificationChange(checked)
            presenter?.patient?.update(false) {
                this?.apply { canReceiveNotifications = checked }
            }
        }
    }

    override fun setAppLanguage(lang: String?) {
        // A null argument falls back to the current app language code, and full names become
        // codes, so "Thai" becomes "th".
        locale = lang ?: language

        when (locale) {
            THAI_LANG_FULL -> locale = THAI_LANG
            ENG_LANG_FULL -> locale = ENG_LANG
        }

        Timber.d("locale: %s", locale)
        // Only Thai selects the second option; any other value, including an unknown code, selects
        // the first (English).
        if (locale.equals(THAI_LANG, true) || locale.equals(THAI_LANG_FULL, true))
            srvLanguages.checkSecond() else srvLanguages.checkFirst()

        srvLanguages.onChecked {
            // A checked state means English and an unchecked state means Thai.
            locale = if (it) ENG_LANG else THAI_LANG
            presenter?.logLanguageChange(locale!!)
            presenter?.patient?.update(false) {
                this?.apply { this.lang = this@SettingsActivity.locale }
            }
        }
    }

    /**
     * If setAppLanguage was never called, locale stays null, so it differs from the current
     * language and Thai is applied.
     */
    override fun onUserUpdated() {
        if (language != locale) {
            LanguageSetting.setLanguage(this, Locale(locale ?: THAI_LANG))
        }
        // reopen the main screen after a delay
        post({ MainActivity.startTop(this, 4) }, 1000)
    }

    /**
     * This is the language code of the current locale, which is compared with locale above.
     */
    private val language: String
        get() = getCurrentLanguage().language
}
