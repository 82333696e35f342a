/*
 * Callback that stores every new bio text in its Compose state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ChannelBioUpdate(
    private val bioState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        bioState.value = value
    }
}
