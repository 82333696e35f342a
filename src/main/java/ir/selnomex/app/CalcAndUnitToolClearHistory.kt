/*
 * Callback that clears the calculator history by replacing its list with an empty one.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class CalcAndUnitToolClearHistory(
    private val history: MutableState<List<String>>,
) : () -> Unit {
    override fun invoke() { history.value = emptyList() }
}
