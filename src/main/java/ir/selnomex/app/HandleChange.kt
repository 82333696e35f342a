/*
 * Writes each new handle text straight into the shared handle state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class HandleChange(
    private val handle: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(v: String) {
        handle.value = v
    }
}
