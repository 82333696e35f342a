/*
 * Click callback that selects the notes route TOOL_NOTES, then switches the shared sub screen to
 * MINI_APP.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class OpenNotesMiniApp(
    private val activeMiniApp: MutableState<MiniAppRoute>,
    private val subScreen: MutableState<ServiceSubScreen>,
) : () -> Unit {
    override fun invoke() {
        activeMiniApp.value = MiniAppRoute.TOOL_NOTES
        subScreen.value = ServiceSubScreen.MINI_APP
    }
}
