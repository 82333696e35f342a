/*
 * Click callback that selects the calculator route TOOL_CALC, then switches the shared sub screen
 * to MINI_APP.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenCalcMiniApp(
    private val activeMiniApp: MutableState<MiniAppRoute>,
    private val subScreen: MutableState<ServiceSubScreen>,
) : () -> Unit {
    override fun invoke() {
        activeMiniApp.value = MiniAppRoute.TOOL_CALC
        subScreen.value = ServiceSubScreen.MINI_APP
    }
}
