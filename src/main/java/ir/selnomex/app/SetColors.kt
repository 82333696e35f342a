/*
 * Text-change callback that stores each incoming string, unaltered, in the colors state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SetColors(
    private val colorsState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
            colorsState.value = it
    }
}
