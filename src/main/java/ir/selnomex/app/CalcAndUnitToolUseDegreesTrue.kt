/*
 * Callback that switches the angle mode to degrees by writing true to useDegrees.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class CalcAndUnitToolUseDegreesTrue(
    private val useDegrees: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { useDegrees.value = true }
}
