/*
 * Inverts the shared reveal flag on each call, showing or hiding it.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class FlashcardRevealToggle(private val revealed: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        revealed.value = !revealed.value
    }
}
