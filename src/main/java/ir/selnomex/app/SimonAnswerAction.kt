package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Player taps a button to answer Simon's sequence.
 * When the whole sequence is answered correctly: updates the best score if
 * it was beaten, adds a new random step and replays the extended sequence.
 * On wrong: shows final score, resets to a fresh 1-step sequence.
 */
internal class SimonAnswerAction(
    private val idx: Int,
    private val context: Context,
    private val sequence: MutableState<List<Int>>,
    private val userStep: MutableIntState,
    private val best: MutableIntState,
    private val scope: CoroutineScope,
    private val showing: MutableState<Boolean>,
    private val status: MutableState<String>,
    private val litIndex: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        // userStep stays below the sequence size because it returns to 0 after every completion or
        // mistake.
        val expected = readSimonSequence(sequence)[readSimonUserStep(userStep)]
        if (idx == expected) {
            writeSimonUserStep(userStep, readSimonUserStep(userStep) + 1)
            // After the increment, reaching the size means every step was answered.
            if (readSimonUserStep(userStep) == readSimonSequence(sequence).size) {
                if (readSimonSequence(sequence).size > readSimonBest(best)) {
                    // Best is the sequence length, saved under "simon" only when beaten.
                    writeSimonBest(best, readSimonSequence(sequence).size); Store.saveHighScore(context, "simon", readSimonBest(best))
                }
                // Adds one random value from 0 to 3. For example, [2, 0] becomes [2, 0, 3].
                val next = readSimonSequence(sequence) + (0..3).random()
                writeSimonSequence(sequence, next); writeSimonUserStep(userStep, 0)
                simonMemoryPlaySequence(scope, showing, status, litIndex, next)
            }
        } else {
            // Shows the last fully completed length. For example, a mistake at length 4 shows 3.
            writeSimonStatus(status, "اشتباه شد! امتیاز شما: ${readSimonSequence(sequence).size - 1}")
            // The fresh one-step sequence is not replayed here.
            writeSimonSequence(sequence, listOf((0..3).random())); writeSimonUserStep(userStep, 0)
        }
    }
}
