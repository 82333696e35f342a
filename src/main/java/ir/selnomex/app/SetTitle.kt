/*
 * Text-change callback that stores each incoming string, unaltered, in the title state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SetTitle(
    private val titleState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
            titleState.value = it
    }
}
