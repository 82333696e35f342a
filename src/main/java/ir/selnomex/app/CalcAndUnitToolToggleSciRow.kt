/*
 * Callback that flips the scientific-row flag, so each call shows or hides it alternately.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class CalcAndUnitToolToggleSciRow(
    private val showSciRow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { showSciRow.value = !showSciRow.value }
}
