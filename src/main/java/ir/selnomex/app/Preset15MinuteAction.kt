/*
 * Schedules fifteen minutes ahead, which is 900,000 ms, with a fixed Persian label.
 */
package ir.selnomex.app

internal class Preset15MinuteAction(
    private val onSchedule: (Long, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onSchedule(15 * 60_000L, "۱۵ دقیقه دیگر")
    }
}
