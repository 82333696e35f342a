/*
 * Steps the minute forward by five with wraparound, so 55 becomes 0.
 */
package ir.selnomex.app

internal class IncrementMinuteAction(
    private val targetMinute: androidx.compose.runtime.MutableIntState
) : () -> Unit {
    override fun invoke() {
        targetMinute.intValue = (targetMinute.intValue + 5) % 60
    }
}
