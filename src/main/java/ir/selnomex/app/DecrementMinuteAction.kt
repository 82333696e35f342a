/*
 * Steps the minute back by five with wraparound: adding 55 then taking mod 60 turns 0 into 55.
 */
package ir.selnomex.app

internal class DecrementMinuteAction(
    private val targetMinute: androidx.compose.runtime.MutableIntState
) : () -> Unit {
    override fun invoke() {
        targetMinute.intValue = (targetMinute.intValue + 55) % 60
    }
}
