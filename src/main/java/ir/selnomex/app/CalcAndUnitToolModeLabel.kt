/*
 * Composable label that reads showSciRow, so it recomposes when that flag flips, adding a check
 * mark in the true case.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CalcAndUnitToolModeLabel(
    private val showSciRow: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(if (showSciRow.value) "مهندسی ✓" else "ساده")
    }
}
