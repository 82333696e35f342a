/*
 * Text-change callback that stores each incoming string, unaltered, in the description state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SetDesc(
    private val descState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
            descState.value = it
    }
}
