/*
 * Resolves one round for a fixed player index: it draws a random opponent index, picks a tie, win
 * or loss, adds one to the winner's score and writes a two-line summary.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Resolves a single Rock-Paper-Scissors round: AI picks a random hand,
 * scores are updated and last-result text is written.
 */
internal class RockPaperRoundAction(
    private val idx: Int,
    private val items: List<String>,
    private val myScore: MutableIntState,
    private val aiScore: MutableIntState,
    private val lastResult: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        val ai = (0..2).random()
        // Wins are idx 0 over 2, 1 over 0 and 2 over 1; for example, idx 1 against ai 0 raises
        // myScore.
        val outcome = when {
            idx == ai -> "مساوی! 🤝"
            (idx == 0 && ai == 2) || (idx == 1 && ai == 0) || (idx == 2 && ai == 1) -> {
                setRpsMyScore(myScore, rpsMyScore(myScore) + 1); "شما بردید! 🎉"
            }
            else -> { setRpsAiScore(aiScore, rpsAiScore(aiScore) + 1); "حریف برد! 😅" }
        }
        setRpsLastResult(lastResult, "انتخاب شما: ${items[idx]}  |  حریف: ${items[ai]}\n$outcome")
    }
}
