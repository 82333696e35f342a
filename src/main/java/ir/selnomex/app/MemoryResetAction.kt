/*
 * Deals a fresh memory board and clears all progress: matched, flipped, moves and the lock.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class MemoryResetAction(
    private val baseIcons: List<String>,
    private val cards: MutableState<List<String>>,
    private val matched: MutableState<Set<Int>>,
    private val flipped: MutableState<List<Int>>,
    private val moves: MutableIntState,
    private val locked: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Each icon appears exactly twice. For example, 8 base icons give 16 shuffled cards.
        cards.value = (baseIcons + baseIcons).shuffled()
        matched.value = emptySet()
        flipped.value = emptyList()
        moves.intValue = 0
        locked.value = false
    }
}
