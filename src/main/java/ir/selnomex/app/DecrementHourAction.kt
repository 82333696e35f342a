/*
 * Steps the hour back by one with wraparound: adding 23 then taking mod 24 turns 0 into 23.
 */
package ir.selnomex.app

internal class DecrementHourAction(
    private val targetHour: androidx.compose.runtime.MutableIntState
) : () -> Unit {
    override fun invoke() {
        targetHour.intValue = (targetHour.intValue + 23) % 24
    }
}
