package ir.selnomex.app

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Tap handler for the reaction-speed mini-app.
 * States: IDLE, WAIT, GO (player must tap now) and DONE.
 * Records the time delta from GO-display to user tap as the score.
 */
internal class ReactionSpeedTapAction(
    private val scope: CoroutineScope,
    private val state: MutableState<String>,
    private val goTime: MutableLongState,
    private val lastMs: MutableLongState,
    private val bestMs: MutableLongState,
) : Function0<Unit> {
    private var waitJob: Job? = null
    /**
     * Dispatches on the current phase. A tap during WAIT is too early, so the round resets without
     * a score.
     */
    override fun invoke() {
        when (reactionSpeedState(state)) {
            "WAIT" -> {
                // tapped too early
                setReactionSpeedState(state, "IDLE"); setReactionSpeedLastMs(lastMs, 0L)
            }
            "GO" -> {
                val elapsed = System.currentTimeMillis() - reactionSpeedGoTime(goTime)
                setReactionSpeedLastMs(lastMs, elapsed)
                // A best of 0 means no score yet, so the first valid reaction always becomes the
                // best.
                if (reactionSpeedBestMs(bestMs) == 0L || elapsed < reactionSpeedBestMs(bestMs)) setReactionSpeedBestMs(bestMs, elapsed)
                setReactionSpeedState(state, "DONE")
            }
            "DONE", "IDLE" -> {
                // WAIT is set before the wait starts, so any tap during the delay takes the
                // too-early branch.
                setReactionSpeedState(state, "WAIT")
                waitJob?.cancel()
                waitJob = scope.launch { reactionSpeedGoDelay(state, goTime) }
            }
        }
    }
}
