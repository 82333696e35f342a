/*
 * Turns the chosen hour and minute into a delay until their next occurrence and passes that delay,
 * with an HH:MM label, to onSchedule.
 */
package ir.selnomex.app

import java.util.Calendar

internal class ExactScheduleAction(
    private val onSchedule: (Long, String) -> Unit,
    private val targetHour: androidx.compose.runtime.MutableIntState,
    private val targetMinute: androidx.compose.runtime.MutableIntState
) : () -> Unit {
    override fun invoke() {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, targetHour.intValue)
            set(Calendar.MINUTE, targetMinute.intValue)
            set(Calendar.SECOND, 0)
        }
        // A time already passed today moves to tomorrow, so 08:00 chosen at 09:00 gives a delay of
        // about 23 hours.
        if (calendar.timeInMillis <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        val delay = (calendar.timeInMillis - System.currentTimeMillis())
            .coerceAtLeast(5_000L)
        val label = "%02d:%02d".format(targetHour.intValue, targetMinute.intValue)
        onSchedule(delay, label)
    }
}
