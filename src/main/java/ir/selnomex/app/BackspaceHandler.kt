package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Removes the last code point of the composer text, so a surrogate-pair emoji goes at once (no-op on an empty string). */
class BackspaceHandler(
    private val inputTextState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The guard leaves the state unwritten when there is nothing to delete.
        if (inputTextState.value.isNotEmpty()) inputTextState.value = inputTextState.value.substring(0, inputTextState.value.offsetByCodePoints(inputTextState.value.length, -1))
    }
}
