/*
 * Callback that sets the angle mode to non-degree by writing false to useDegrees.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class CalcAndUnitToolUseDegreesFalse(
    private val useDegrees: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { useDegrees.value = false }
}
