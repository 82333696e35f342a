package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * When the entry has no "= ", substringAfter returns the whole entry.
 */
internal class CalcAndUnitToolUseHistoryItem(
    private val entry: String,
    private val expression: MutableState<String>,
) : () -> Unit {
    // Takes the part after "= " of a history entry as the new expression
    override fun invoke() { expression.value = entry.substringAfter("= ").trim() }
}
