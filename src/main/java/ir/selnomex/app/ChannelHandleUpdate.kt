/*
 * Callback that stores every new handle text in its Compose state, replacing the previous value.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ChannelHandleUpdate(
    private val handleState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        handleState.value = value
    }
}
