/*
 * Serves as a no-argument callback that zeroes both Rock-Paper-Scissors score states through their
 * setters and replaces the last-result text with a fixed Persian confirmation.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Resets Rock-Paper-Scissors counters. */
internal class RockPaperResetAction(
    private val myScore: MutableIntState,
    private val aiScore: MutableIntState,
    private val lastResult: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        setRpsMyScore(myScore, 0); setRpsAiScore(aiScore, 0); setRpsLastResult(lastResult, "امتیازها صفر شد.")
    }
}
