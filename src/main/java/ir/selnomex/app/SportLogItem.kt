/*
 * Holds one logged exercise session. Defaults give a random id, today's short Jalali date at
 * creation time, and done set to true.
 */
package ir.selnomex.app

import java.util.UUID

data class SportLogItem(
    val id: String = UUID.randomUUID().toString(),
    val sportName: String,
    val minutes: Int,
    val intensity: String = "متوسط",
    val dateLabel: String = JalaliCalendar.todayShortJalali(),
    val done: Boolean = true
)
