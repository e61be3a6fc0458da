/*
 * Lists the onboarding pages in display order, each pairing a title string with a drawable. The
 * activity indexes this list by pager position.
 */
package com.cyvezo.ui.screen.auth.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cyvezo.R

enum class OnboardingPages(@StringRes val stringRes: Int, @DrawableRes val path: Int) {
    PAGE_1(R.string.onboarding_1, R.drawable.onboarding_01),
    PAGE_2(R.string.onboarding_2, R.drawable.onboarding_02),
}
