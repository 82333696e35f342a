/*
 * Compose callback that writes each new caption text into the shared caption state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class CaptionChangeAction(
    private val caption: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        caption.value = it
    }
}
