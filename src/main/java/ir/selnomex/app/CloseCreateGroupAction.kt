/*
 * Hides the create-group screen by setting its shared visibility flag to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class CloseCreateGroupAction(
    private val showCreateGroupScreen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCreateGroupScreen.value = false
    }
}
