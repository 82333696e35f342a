/*
 * Click handler that writes its fixed index into the shared panel-mode state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState

class PanelModeSelect(private val idx: Int, private val panelModeDelegate: MutableIntState) : Function0<Unit> {
    override fun invoke() {
        panelModeDelegate.intValue = idx
    }
}
