/*
 * Converts between date strings, Date, Calendar and epoch-millisecond Long values, and builds
 * display text. Parsing and formatting go through a DateFormatterConfig whose formatter starts as
 * DEFAULT_SERVER_FORMATTER and can be swapped by the optional block, so callers pick one of the
 * shared SimpleDateFormat values below. Calendar helpers compare years, months, weeks and days,
 * and history combines them with string resources into a relative label.
 */
package com.cyvezo.util.ext

import android.content.Context
import com.cyvezo.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

private const val SERVER_DATE_PATTERN = "yyyy-MM-dd"

/**
 * Without a block, parsing uses the "yyyy-MM-dd HH:mm" pattern, so a date-only string fails with
 * ParseException; a block such as { formatter = DEFAULT_FORMATTER } accepts it.
 */
fun String.toDate(block: (DateFormatterConfig.() -> Unit)? = null): Date =
    DateFormatterConfig().also { block?.invoke(it) }.formatter.parse(this)

fun Date.toText(block: (DateFormatterConfig.() -> Unit)? = null): String =
    DateFormatterConfig().also { block?.invoke(it) }.formatter.format(this)

/**
 * Parses with the config's from formatter, then writes the result with its to formatter;
 * unparseable input throws ParseException.
 */
fun String.toReformattedText(
    block: (RecreateDateFormatterConfig.() -> Unit)?
): String {
    val config = RecreateDateFormatterConfig().also { block?.invoke(it) }
    return config.to.format(
        config.from.parse(this)
    )
}

fun Long.toDate(): Date = Date(this)

fun Long.toDateText(block: (DateFormatterConfig.() -> Unit)? = null): String =
    DateFormatterConfig().also { block?.invoke(it) }.formatter
        .format(toDate())

/**
 * Each call builds a fresh Calendar in the default time zone and locale.
 */
fun Long.calendar() = Calendar.getInstance().apply {
    timeInMillis = this@calendar
}

fun Date.calendar() = Calendar.getInstance().apply {
    time = this@calendar
}

fun Long.date() = Date(this)

fun Calendar.date() = time

/**
 * Returns a new Calendar and leaves the receiver unchanged; the offset is fixed milliseconds, e.g.
 * 1 DAYS subtracts 86,400,000 ms.
 */
fun Calendar.minus(value: Long, unit: TimeUnit): Calendar = Calendar.getInstance().apply {
    timeInMillis = this@minus.timeInMillis - unit.toMillis(value)
}

fun Calendar.plus(value: Long, unit: TimeUnit): Calendar = Calendar.getInstance().apply {
    timeInMillis = this@plus.timeInMillis + unit.toMillis(value)
}

/**
 * Used by history to find yesterday.
 */
fun Calendar.minusDay() = minus(1, TimeUnit.DAYS)

fun Calendar.isSameYear(compareCalendar: Calendar): Boolean {
    return get(Calendar.YEAR) == compareCalendar.get(Calendar.YEAR)
}

fun Calendar.isSameMonth(compareCalendar: Calendar): Boolean {
    val month = get(Calendar.MONTH)
    val compareMonth = compareCalendar.get(Calendar.MONTH)
    return isSameYear(compareCalendar) && month == compareMonth
}

/**
 * The week boundary follows the default locale's first day of the week. Dates less than a week
 * apart with the same week number share a week, also across New Year.
 */
fun Calendar.isSameWeek(compareCalendar: Calendar): Boolean {
    val week = get(Calendar.WEEK_OF_YEAR)
    val compareWeek = compareCalendar.get(Calendar.WEEK_OF_YEAR)
    return Math.abs(timeInMillis - compareCalendar.timeInMillis) < TimeUnit.DAYS.toMillis(7) && week == compareWeek
}

fun Calendar.isSameDay(compareCalendar: Calendar): Boolean {
    val day = get(Calendar.DAY_OF_YEAR)
    val compareDay = compareCalendar.get(Calendar.DAY_OF_YEAR)
    // Year is checked too because DAY_OF_YEAR values repeat every year, e.g. day 32 is in February
    // of each year.
    return isSameYear(compareCalendar) && day == compareDay
}

fun Date.isSameDay(date: Date): Boolean =
    calendar().isSameDay(date.calendar())

fun Long.isSameDay(date: Long): Boolean =
    calendar().isSameDay(date.calendar())

// Today/yesterday with time, weekday with time within the current week, otherwise a short date.
fun Calendar.history(context: Context): String {
    val date = date()
    val now = Calendar.getInstance()

    return if (this.isSameDay(now)) {
        "${context.getString(R.string.today)} ${date.toText { formatter = HOURS_MINUTES }}"
    } else if (now.minusDay().isSameDay(this)) {
        "${context.getString(R.string.yesterday)} ${date.toText { formatter = HOURS_MINUTES }}"
    } else if (isSameWeek(now)) {
        date.toText { formatter = DAY_HOURS_MINUTES }
    } else {
        date.toText { formatter = SHORT_DATE_FORMAT }
    }
}
fun Date.history(context: Context): String = this.calendar().history(context)
fun Long.history(context: Context): String = this.calendar().history(context)

/**
 * Created without a Locale, so month and weekday names follow the default locale when these
 * properties are initialised; every caller shares the same instances.
 */
val DATE_FORMATTER = SimpleDateFormat("dd.MM.yyyy")
val DATE_FORMATTER_SLASH = SimpleDateFormat("dd/MM/yyyy")
val DATE_FORMATTER_SLASH_YEAR_2D = SimpleDateFormat("dd/MM/yy")
val DATE_TIME_FORMATTER = SimpleDateFormat("dd.MM.yyyy HH:mm")
val SHORT_DATE_FORMAT = SimpleDateFormat("dd MMM yyyy")
val DATE_FORMAT = SimpleDateFormat("dd MMMM yyyy")
val MINS_SECONDS = SimpleDateFormat("mm:ss")
val HOURS_MINUTES = SimpleDateFormat("HH:mm")
val DAY_HOURS_MINUTES = SimpleDateFormat("EEEE HH:mm")
val YEAR_SHORT = SimpleDateFormat("yy")
val YEAR_FULL = SimpleDateFormat("yyyy")

val DEFAULT_FORMATTER = SimpleDateFormat("yyyy-MM-dd")
val DEFAULT_SERVER_FORMATTER = SimpleDateFormat("yyyy-MM-dd HH:mm")
val DEFAULT_SERVER_SECONDS_FORMATTER = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
val DEFAULT_SERVER_SECONDS_FORMATTER_ZZZZ = SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZ")

/**
 * Built on first use of convertToDate, with the default locale.
 */
private val dashedDateFormatter by lazy {
    SimpleDateFormat(SERVER_DATE_PATTERN, Locale.getDefault())
}

fun String.convertToDate(): Date = dashedDateFormatter.parse(this)

/**
 * Multiplies seconds by 1000, e.g. 90 becomes 90000.
 */
fun Long.toMills() = this * 1000L
