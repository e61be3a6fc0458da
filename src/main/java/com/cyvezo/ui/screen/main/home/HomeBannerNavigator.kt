/*
 * Turns a tapped home banner into navigation. moveTo checks the banner type against the tabs map.
 * Types found there switch a tab of the main screen. All other types go to navigateToActivity,
 * which starts a matching screen, passing the banner's externalId as a Long to the doctor and
 * article screens. Types with no matching branch are only logged through Timber.
 */
package com.cyvezo.ui.screen.main.home

import android.content.Context

import com.cyvezo.data.pojo.Banner
import com.cyvezo.services.rest.dto.BannerDTO
import com.cyvezo.ui.screen.doctor.DoctorActivity
import com.cyvezo.ui.screen.main.home.medinfo.MedicalInfoActivity
import com.cyvezo.ui.screen.main.home.medinfo.article.ArticleActivity
import com.cyvezo.ui.screen.main.profile.consultations.ConsultationsActivity
import com.cyvezo.ui.screen.main.profile.emdrecords.EMedicalRecordsActivity
import com.cyvezo.ui.screen.main.profile.favoritedoc.FavoriteDoctorsActivity
import com.cyvezo.ui.screen.main.profile.personalhealth.PersonalHealthActivity
import com.cyvezo.ui.screen.main.profile.settings.SettingsActivity
import com.cyvezo.ui.screen.main.profile.support.SupportActivity
import com.cyvezo.ui.screen.main.profile.transactions.TransactionHistoryActivity
import com.cyvezo.ui.screen.payment.PaymentActivity

import timber.log.Timber

class HomeBannerNavigator(private val context: Context) {

    // Banner types that open a tab of the main screen, mapped to the tab index
    private val tabs by lazy {
        // For example, a DOCTORS banner leads to selectTab(1) and a NOTIFICATIONS banner leads to
        // selectTab(3).
        mapOf(
            Banner.DOCTORS to 1,
            Banner.PERSONAL to 4,
            Banner.NOTIFICATIONS to 3)
    }

    fun moveTo(banner: BannerDTO?) {
        // Tab types are caught here, so they never reach the activity routing below.
        if (tabs.containsKey(banner?.bannerType)) {
            navigateToTab(banner)
        } else {
            navigateToActivity(banner)
        }
    }

    private fun navigateToTab(banner: BannerDTO?) {
        // The elvis return only satisfies the nullable map lookup, since containsKey already
        // passed. If the context is not a MainView, the safe cast gives null and the tap does
        // nothing.
        val tabNumber = tabs[banner?.bannerType] ?: return
        (context as? MainView)?.selectTab(tabNumber)
    }

    private fun navigateToActivity(banner: BannerDTO?) {
        // This runs before the type is checked, so the id is converted for every banner, including
        // types that never use it.
        val externalId = banner?.externalId?.toLong()
        val bannerType = banner?.bannerType
        // Any type without its own branch falls to else and is only written to the debug log, so
        // no screen opens.
        when (bannerType) {
            Banner.DOCTOR_DETAILS -> {
                // A banner with no externalId returns here without opening anything. The article
                // branch below works the same way.
                DoctorActivity.start(context, externalId ?: return)
            }
            Banner.FAVOURITE_DOCTOR -> {
                FavoriteDoctorsActivity.start(context)
            }
            Banner.TRANSACTION_HISTORY -> {
                TransactionHistoryActivity.start(context)
            }
            Banner.ADD_CREDITS -> {
                PaymentActivity.start(context)
            }
            Banner.MED_INFO_CATEGORY -> {
                MedicalInfoActivity.start(context)
            }
            Banner.EMR_CATEGORY -> {

            }
            Banner.ARTICLE_DETAILS -> {
                ArticleActivity.start(context, externalId ?: return)
            }
            Banner.CONSULTATION_HISTORY -> {
                ConsultationsActivity.start(context)
            }
            Banner.EDIT_PERSONAL_HEATH -> {
                PersonalHealthActivity.start(context)
            }
            Banner.EMR -> {
                EMedicalRecordsActivity.start(context)
            }
            Banner.QUESTION_AND_ANSWERS -> {

            }
            Banner.TERMS_AND_CONDITION -> {

            }
            Banner.SUPPORT -> {
                SupportActivity.start(context)
            }
            Banner.SETTINGS -> {
                SettingsActivity.start(context)
            }
            else -> Timber.d("Not supported $banner")
        }
    }
}
