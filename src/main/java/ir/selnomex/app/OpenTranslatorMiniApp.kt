/*
 * Click callback that selects the translator route TOOL_TRANSLATOR, then switches the shared sub
 * screen state to MINI_APP.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenTranslatorMiniApp(
    private val activeMiniApp: MutableState<MiniAppRoute>,
    private val subScreen: MutableState<ServiceSubScreen>,
) : () -> Unit {
    override fun invoke() {
        activeMiniApp.value = MiniAppRoute.TOOL_TRANSLATOR
        subScreen.value = ServiceSubScreen.MINI_APP
    }
}
