/*
 * Callback that stores every new channel name text in its Compose state, replacing the previous
 * value.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ChannelNameUpdate(
    private val nameState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        nameState.value = value
    }
}
