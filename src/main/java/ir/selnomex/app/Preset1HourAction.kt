/*
 * Schedules one hour ahead, which is 3,600,000 ms, with a fixed Persian label.
 */
package ir.selnomex.app

internal class Preset1HourAction(
    private val onSchedule: (Long, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onSchedule(60 * 60_000L, "۱ ساعت دیگر")
    }
}
