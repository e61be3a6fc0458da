/*
 * Flattens a patient DTO into a list of account rows for display. The personal account comes
 * first, then one corporate row per partnered company in order. A corporate placeholder is
 * appended only on request and only when no type-2 row exists.
 */
@file:JvmName("PojoExtKt")

package com.cyvezo.util.ext

import android.content.res.Resources
import com.cyvezo.R
import com.cyvezo.data.pojo.AccountData
import com.cyvezo.services.rest.dto.PatientDTO

fun PatientDTO.getAccountData(
    resources: Resources,
    addPlaceHolders: Boolean = false
): List<AccountData> {
    val listData = mutableListOf<AccountData>()

    listData.add(
        AccountData.personalAccount(
            resources,
            balance,
            selected
        )
    )

    // Missing company fields get defaults: id -1, empty name, balance 0 and not selected. The
    // balance text is built from R.string.bath_s.
    partneredCompanies.forEach {
        listData.add(
            AccountData.corporateAccount(
                it.id ?: -1,
                it.displayName ?: "",
                resources.getString(R.string.bath_s, (it.balance ?: 0).toString()),
                it.isSelected ?: false,
                it.balance ?: 0
            )
        )
    }

    // type 2 marks a corporate account
    if (addPlaceHolders && listData.none { it.type == 2 }) {
        listData.add(AccountData.corporatePlaceholder(resources))
    }

    return listData
}
