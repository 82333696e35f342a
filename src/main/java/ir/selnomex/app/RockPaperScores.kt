/*
 * Reads and writes the rock-paper-scissors score and message holders by name. Each write lands in
 * the holder at once and recomposes whatever reads it.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal fun rpsMyScore(myScore: MutableIntState): Int = myScore.intValue

internal fun setRpsMyScore(myScore: MutableIntState, value: Int) {
    myScore.intValue = value
}

internal fun rpsAiScore(aiScore: MutableIntState): Int = aiScore.intValue

internal fun setRpsAiScore(aiScore: MutableIntState, value: Int) {
    aiScore.intValue = value
}

internal fun setRpsLastResult(lastResult: MutableState<String>, value: String) {
    lastResult.value = value
}
