package ir.selnomex.app

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Clock time of [timestamp] (epoch millis) in the device time zone: "14:05", or "14:05:09" when
 * [showSeconds] is set (the palette's showSecondsInTime).
 */
fun formatTimeShort(timestamp: Long, showSeconds: Boolean = false): String =
    SimpleDateFormat(if (showSeconds) "HH:mm:ss" else "HH:mm", Locale.US).format(Date(timestamp))

/**
 * Day label of [timestamp]: "امروز" for today, "دیروز" for yesterday, otherwise the date as
 * "yyyy/MM/dd", all in the device time zone.
 */
fun formatDayHeader(timestamp: Long): String {
    val day = Calendar.getInstance().apply { timeInMillis = timestamp }
    val today = Calendar.getInstance()
    fun sameDay(a: Calendar, b: Calendar) = a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    if (sameDay(day, today)) return "امروز"
    today.add(Calendar.DAY_OF_YEAR, -1)
    if (sameDay(day, today)) return "دیروز"
    return SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Date(timestamp))
}
