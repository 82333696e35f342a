/*
 * Stops the timer and refills the remaining seconds from the stored preset without changing the
 * preset. For example, a preset of 5 gives 300 seconds.
 */
package ir.selnomex.app

internal class PomodoroResetClick(
    private val running: androidx.compose.runtime.MutableState<Boolean>,
    private val presetMinutes: androidx.compose.runtime.MutableIntState,
    private val secondsLeft: androidx.compose.runtime.MutableIntState
) : () -> Unit {
    override fun invoke() {
        running.value = false
        secondsLeft.intValue = presetMinutes.intValue * 60
    }
}
