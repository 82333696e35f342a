/*
 * Gives read and write access to the reaction game's state holders by name. Each call touches the
 * holder directly, so writes are seen at once and recompose any composable that reads it.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

/** The round's phase: IDLE, WAIT, GO or DONE. */
internal fun reactionSpeedState(state: MutableState<String>): String = state.value

internal fun setReactionSpeedState(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun reactionSpeedGoTime(goTime: MutableLongState): Long = goTime.longValue

internal fun setReactionSpeedLastMs(lastMs: MutableLongState, value: Long) {
    lastMs.longValue = value
}

/** 0 until the first valid reaction. */
internal fun reactionSpeedBestMs(bestMs: MutableLongState): Long = bestMs.longValue

internal fun setReactionSpeedBestMs(bestMs: MutableLongState, value: Long) {
    bestMs.longValue = value
}
