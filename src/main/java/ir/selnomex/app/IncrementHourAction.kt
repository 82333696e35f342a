/*
 * Steps the hour forward by one with wraparound, so 23 becomes 0.
 */
package ir.selnomex.app

internal class IncrementHourAction(
    private val targetHour: androidx.compose.runtime.MutableIntState
) : () -> Unit {
    override fun invoke() {
        targetHour.intValue = (targetHour.intValue + 1) % 24
    }
}
