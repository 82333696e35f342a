/*
 * Sets the shared command type to SUBMENU, so the add action requires sub-options.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SelectSubmenuType(private val cmdType: MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        cmdType.value = "SUBMENU"
    }
}
