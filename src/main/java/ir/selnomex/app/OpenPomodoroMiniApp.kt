/*
 * Click callback that selects the pomodoro route TOOL_POMODORO, then switches the shared sub
 * screen to MINI_APP.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenPomodoroMiniApp(
    private val activeMiniApp: MutableState<MiniAppRoute>,
    private val subScreen: MutableState<ServiceSubScreen>,
) : () -> Unit {
    override fun invoke() {
        activeMiniApp.value = MiniAppRoute.TOOL_POMODORO
        subScreen.value = ServiceSubScreen.MINI_APP
    }
}
