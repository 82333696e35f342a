package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Removes the last character of the composer text (no-op on an empty string). */
class BackspaceHandler(
    private val inputTextState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The guard leaves the state unwritten when there is nothing to delete.
        if (inputTextState.value.isNotEmpty()) inputTextState.value = inputTextState.value.dropLast(1)
    }
}
