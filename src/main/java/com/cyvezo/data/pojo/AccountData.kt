/*
 * Describes a selectable payment account as an id, display name, info line, account type and
 * amount, with companion factories for each kind. The personal account and placeholder factories
 * read their labels from string resources, so they need a Resources instance.
 */
package com.cyvezo.data.pojo

import android.content.res.Resources
import androidx.annotation.IntDef
import com.cyvezo.R

data class AccountData(
    val id: Int,
    val name: String,
    val info: String,
    @Companion.AccountType val type: Int,
    val selected: Boolean = false,
    val amount: Int = -1
) {
    companion object {
        const val RAKSA_CREDIT = 0
        const val CREDIT_CARD = 1
        const val CORPORATE_ACCOUNT = 2
        /**
         * Both fixed ids are negative and mark the personal account and the placeholder entries.
         */
        const val RAKSA_CREDIT_ID = -1
        const val PLACEHOLDER_ID = -2

        /**
         * Limits the type field to the three account kinds, and the annotation is kept at runtime.
         */
        @IntDef(RAKSA_CREDIT, CREDIT_CARD, CORPORATE_ACCOUNT)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class AccountType

        /**
         * The info text formats the amount as a string into R.string.bath_s, so an amount of 500
         * is passed as "500".
         */
        fun personalAccount(resources: Resources, amount: Int, selected: Boolean): AccountData {
            val name = resources.getString(R.string.personal_account)
            val info = resources.getString(R.string.bath_s, amount.toString())
            return AccountData(RAKSA_CREDIT_ID, name, info, RAKSA_CREDIT, selected, amount)
        }

        fun creditCard(id: Int, name: String, info: String, selected: Boolean): AccountData {
            return AccountData(id, name, info, CREDIT_CARD, selected)
        }

        fun corporateAccount(
            id: Int,
            name: String,
            info: String,
            selected: Boolean,
            amount: Int
        ): AccountData {
            return AccountData(id, name, info, CORPORATE_ACCOUNT, selected, amount)
        }

        /**
         * Both placeholders are unselected, use PLACEHOLDER_ID and show "-" as their info. The
         * corporate placeholder also sets the amount to -1.
         */
        fun creditPlaceholder(resources: Resources): AccountData {
            val name = resources.getString(R.string.credit_card_label)
            return creditCard(PLACEHOLDER_ID, name, "-", false)
        }

        fun corporatePlaceholder(resources: Resources): AccountData {
            val name = resources.getString(R.string.corporate_account_label)
            return corporateAccount(PLACEHOLDER_ID, name, "-", false, -1)
        }
    }
}
