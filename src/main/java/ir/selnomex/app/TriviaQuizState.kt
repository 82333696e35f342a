/*
 * Reads and writes the quiz score, question index and done flag through plain getters and setters
 * over Compose state holders; each write recomposes whatever reads that holder.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal fun triviaQuizScore(score: MutableIntState): Int = score.intValue

internal fun setTriviaQuizScore(score: MutableIntState, value: Int) {
    score.intValue = value
}

internal fun triviaQuizIdx(idx: MutableIntState): Int = idx.intValue

internal fun setTriviaQuizIdx(idx: MutableIntState, value: Int) {
    idx.intValue = value
}

internal fun setTriviaQuizDone(done: MutableState<Boolean>, value: Boolean) {
    done.value = value
}
