/*
 * Copies the saved undo text back into the input, or empties the input if nothing is saved, then
 * clears the saved value.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class RestorePendingUndo(
    private val pendingUndoText: MutableState<String?>,
    private val inputText: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val inputText = this.inputText
        val text = pendingUndoText.value
        inputText.value = text ?: ""
        pendingUndoText.value = null
    }
}
