/*
 * Text-change callback that stores each incoming string, unaltered, in the sizes state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SetSizes(
    private val sizesState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
            sizesState.value = it
    }
}
