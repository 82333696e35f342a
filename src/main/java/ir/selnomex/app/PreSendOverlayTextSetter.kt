/*
 * Exposes a Compose mutable string state as a callback that overwrites its value.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class PreSendOverlayTextSetter(
    private val overlayText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Each call replaces the whole text, so Compose readers of this state recompose.
        overlayText.value = text
    }
}
