/*
 * Shows the create-group screen by setting its flag to true.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class MainShellShowCreateGroup(
    private val showCreateGroupScreen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showCreateGroupScreen.value = true
    }
}
