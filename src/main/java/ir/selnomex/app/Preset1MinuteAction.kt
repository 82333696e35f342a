/*
 * Schedules one minute ahead, which is 60,000 ms, with a fixed Persian label.
 */
package ir.selnomex.app

internal class Preset1MinuteAction(
    private val onSchedule: (Long, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onSchedule(60_000L, "۱ دقیقه دیگر")
    }
}
