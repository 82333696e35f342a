/*
 * Shows the create-channel screen by setting its flag to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class MainShellShowCreateChannel(
    private val showCreateChannelScreen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showCreateChannelScreen.value = true
    }
}
