/*
 * Handles a tap on one card in the memory game. It appends the card to the flipped list, and the
 * second flip counts as one move. A matching pair moves into the matched set. A non-matching pair
 * stays face up until a delayed coroutine clears it.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class MemoryFlipAction(
    private val idx: Int,
    private val scope: CoroutineScope,
    private val flipped: MutableState<List<Int>>,
    private val moves: MutableIntState,
    private val cards: MutableState<List<String>>,
    private val matched: MutableState<Set<Int>>,
    private val locked: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A new list is built and assigned, not mutated, so the state change is seen.
        val nf = flipped.value + idx
        flipped.value = nf
        if (nf.size == 2) {
            moves.intValue = moves.intValue + 1
            val a = nf[0]; val b = nf[1]
            // Cards match by their icon string. With cards ["A","B","A","B"], flipping 0 then 2
            // adds {0, 2} to matched.
            if (cards.value[a] == cards.value[b]) {
                matched.value = matched.value + a + b
                flipped.value = emptyList()
            } else {
                // Keep the mismatched pair visible briefly before turning it back
                locked.value = true
                // locked stays true for the 650 ms delay, then the flipped list is cleared and
                // locked is reset.
                scope.launch {
                    delay(650)
                    flipped.value = emptyList()
                    locked.value = false
                }
            }
        }
    }
}
