/*
 * Sets the shared command type to OUTPUT, so the add action requires output text.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SelectOutputType(private val cmdType: MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        cmdType.value = "OUTPUT"
    }
}
