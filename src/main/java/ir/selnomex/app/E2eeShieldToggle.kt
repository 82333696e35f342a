/*
 * Callback that writes each Boolean it receives into the shared shield state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class E2eeShieldToggle(private val e2eeShieldOn: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        e2eeShieldOn.value = v
    }
}
