/*
 * A no-argument callback that resets the partial quote target to null.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class ClearPartialQuoteAction(
    private val partialQuoteTarget: MutableState<ChatMessage?>,
) : (() -> Unit) {
    override fun invoke() {
        partialQuoteTarget.value = null
    }
}
