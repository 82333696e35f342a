/*
 * Sets the shared command type to INPUT_OUTPUT, so the added command gets an input prompt.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SelectInputOutputType(private val cmdType: MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        cmdType.value = "INPUT_OUTPUT"
    }
}
