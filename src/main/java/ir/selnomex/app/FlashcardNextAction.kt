/*
 * Moves a flashcard position forward by one and hides the answer again, as a no-argument callback
 * over Compose state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class FlashcardNextAction(
    private val index: MutableIntState,
    private val revealed: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        index.intValue = index.intValue + 1
        revealed.value = false
    }
}
