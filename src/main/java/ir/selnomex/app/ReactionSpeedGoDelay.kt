/*
 * Suspends for a random wait of 1500 to 4200 ms, then records the start time and moves the state
 * from WAIT to GO.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun reactionSpeedGoDelay(state: MutableState<String>, goTime: MutableLongState) {
    val delayMs = (1500..4200).random().toLong()
    delay(delayMs)
    // If the state has left WAIT during the delay, both goTime and the state stay as they are.
    if (state.value == "WAIT") {
        goTime.longValue = System.currentTimeMillis()
        state.value = "GO"
    }
}
