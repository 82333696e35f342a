/*
 * Text-change callback that stores each incoming string, unaltered, in the product code state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SetCode(
    private val codeState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
            codeState.value = it
    }
}
