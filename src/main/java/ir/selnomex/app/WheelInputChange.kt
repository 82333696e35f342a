/*
 * Text-field change listener that copies each new value into wheelInput.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class WheelInputChange(
    private val wheelInput: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        wheelInput.value = it
    }
}
