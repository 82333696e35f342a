/*
 * Opens the bots tool: sets the shared mini-app route to TOOL_BOTS, then shows the MINI_APP sub
 * screen.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenBotsMiniApp(
    private val activeMiniApp: MutableState<MiniAppRoute>,
    private val subScreen: MutableState<ServiceSubScreen>,
) : () -> Unit {
    override fun invoke() {
        activeMiniApp.value = MiniAppRoute.TOOL_BOTS
        subScreen.value = ServiceSubScreen.MINI_APP
    }
}
