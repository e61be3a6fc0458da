/*
 * Routes the activity's base context, application context and resources through a localization
 * delegate, and forwards lifecycle events to it. The delegate is registered as the locale listener
 * and started before super.onCreate, and it is notified after each super.onResume. Language
 * setters go to the delegate, while default-language setters write through LanguageSetting.
 */
package com.cyvezo.ui.base.activity

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.akexorcist.localizationactivity.core.LanguageSetting
import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate
import com.akexorcist.localizationactivity.core.OnLocaleChangedListener

import java.util.Locale

abstract class AbsLangActivity : AppCompatActivity(), OnLocaleChangedListener {

    private val localizationDelegate = LocalizationActivityDelegate(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The listener and the delegate's onCreate run ahead of super.onCreate, so the delegate
        // sees the activity before the platform's creation steps.
        localizationDelegate.addOnLocaleChangedListener(this)
        localizationDelegate.onCreate()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        localizationDelegate.onResume(this)
    }

    /**
     * A null base context skips super.attachBaseContext entirely and returns Unit.
     */
    override fun attachBaseContext(newBase: Context?) =
            newBase?.let {
                super.attachBaseContext(localizationDelegate.attachBaseContext(newBase))
            } ?: Unit

    override fun getApplicationContext() =
            super.getApplicationContext().let {
                localizationDelegate.getApplicationContext(it)
            }

    override fun getResources() =
            super.getResources().let {
                localizationDelegate.getResources(it)
            }

    fun setLanguage(language: String) {
        localizationDelegate.setLanguage(this, language)
    }

    fun setLanguage(locale: Locale) {
        localizationDelegate.setLanguage(this, locale)
    }

    fun setDefaultLanguage(language: String) {
        LanguageSetting.setDefaultLanguage(this, Locale(language))
    }

    fun setDefaultLanguage(locale: Locale) {
        LanguageSetting.setDefaultLanguage(this, locale)
    }

    fun getCurrentLanguage() = localizationDelegate.getLanguage(this)

    /**
     * Both locale-change hooks do nothing here, so subclasses may override them.
     */
    override fun onBeforeLocaleChanged() {}

    override fun onAfterLocaleChanged() {}
}
