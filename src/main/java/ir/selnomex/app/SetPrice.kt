/*
 * Text-change callback that stores each incoming string, unaltered, in the price state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SetPrice(
    private val priceState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
            priceState.value = it
    }
}
