/*
 * Hides the create-channel screen by setting its shared visibility flag to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class CloseCreateChannelAction(
    private val showCreateChannelScreen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCreateChannelScreen.value = false
    }
}
