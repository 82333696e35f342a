/*
 * Text-field change callback that stores each new value, untrimmed, in the shared input state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ShopInputChange(
    private val shopInput: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        shopInput.value = it
    }
}
