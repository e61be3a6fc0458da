/*
 * Loads country entries from the bundled country_codes.json asset, sorted by name, and offers
 * lookups on them. countryCodeList reads and parses the whole asset on each call. byLocale matches
 * a locale's country or language against code. getCountryByPhone matches leading characters of a
 * phone number against phoneCode. icon resolves a flag drawable through FlagKit and returns null
 * when it cannot.
 */
package com.cyvezo.data.pojo

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.velnovik.flagkit.FlagKit
import com.velnovik.flagkit.ResourceNotFoundException
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import kotlinx.parcelize.Parcelize
import timber.log.Timber

@Parcelize
data class CountryCode(
    @SerializedName("name")
    val countryName: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("phoneCode")
    val phoneCode: String
) : Parcelable

fun CountryCode.icon(context: Context): Drawable? {
    try {
        return FlagKit.getFlagByCountryCode(code.lowercase(Locale.getDefault()), context)
    } catch (e: ResourceNotFoundException) {
        Timber.e(e)
    } catch (t: Throwable) {
    }
    return null
}

fun Context.countryCodeList(): List<CountryCode> {
    with(StringBuilder()) {
        // read
        val inputStream: InputStream = assets.open("country_codes.json")
        val reader = BufferedReader(InputStreamReader(inputStream))
        var line: String? = reader.readLine()
        while (line != null) {
            append(line)
            line = reader.readLine()
        }
        reader.close()

        // sort
        val type = object : TypeToken<List<CountryCode>>() {}.type
        return Gson().fromJson<List<CountryCode>>(toString(), type).sortedBy { it.countryName }
    }
}

fun List<CountryCode>.byLocale(locale: Locale, defLocale: Locale): CountryCode? {
    // A locale with no country, such as plain "en", falls back to its language code.
    val localeCode: String = locale.country.ifEmpty { locale.language }
    val defLocaleCode: String = defLocale.country.ifEmpty { defLocale.language }
    // The requested locale wins; the default locale is tried only when nothing matches, else the
    // result is null.
    return firstOrNull { localeCode == it.code } ?: firstOrNull { defLocaleCode == it.code }
}

fun Context.getCountryByPhone(phone: String): CountryCode {
    val list = countryCodeList()
    // Tries prefixes from two characters up to one short of the full string, shortest first; for
    // "12345" that is "12", "123", "1234".
    for (size in 2 until phone.length) {
        val filtersName = mutableListOf<CountryCode>()
        val strCode = phone.substring(0, size)
        for (item in list) {
            if (item.phoneCode == strCode) filtersName.add(item)
        }
        if (filtersName.isNotEmpty()) {
            return filtersName.first()
        }
    }
    // With no prefix match, the first entry of the name-sorted list is returned; an empty list
    // throws.
    return list.first()
}
