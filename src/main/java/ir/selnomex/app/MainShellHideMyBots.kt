/*
 * Hides the my-bots screen by setting its flag to false.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class MainShellHideMyBots(
    private val showMyBotsScreen: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMyBotsScreen.value = false
    }
}
