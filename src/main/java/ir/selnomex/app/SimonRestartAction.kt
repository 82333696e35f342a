/*
 * Restarts the player's attempt at the current Simon sequence by clearing their answer position
 * and then passing the unchanged sequence to the shared playback routine.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Replay button: resets the player's progress and replays the current sequence. */
internal class SimonRestartAction(
    private val userStep: MutableIntState,
    private val sequence: MutableState<List<Int>>,
    private val scope: CoroutineScope,
    private val showing: MutableState<Boolean>,
    private val status: MutableState<String>,
    private val litIndex: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        // Resetting first means the next answer is checked against the first step of the replayed
        // sequence.
        writeSimonUserStep(userStep, 0)
        simonMemoryPlaySequence(scope, showing, status, litIndex, readSimonSequence(sequence))
    }
}
