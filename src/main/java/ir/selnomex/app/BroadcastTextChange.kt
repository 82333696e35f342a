/*
 * Field change callback that writes each edit into the shared broadcast text state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class BroadcastTextChange(
    private val broadcastText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        broadcastText.value = text
    }
}
