/*
 * Choosing a preset stops the timer, stores the preset length and refills the countdown with it.
 * For example, min = 25 sets presetMinutes to 25 and secondsLeft to 1500.
 */
package ir.selnomex.app

internal class PomodoroPresetClick(
    private val min: Int,
    private val running: androidx.compose.runtime.MutableState<Boolean>,
    private val presetMinutes: androidx.compose.runtime.MutableIntState,
    private val secondsLeft: androidx.compose.runtime.MutableIntState
) : () -> Unit {
    override fun invoke() {
        running.value = false
        presetMinutes.intValue = min
        secondsLeft.intValue = min * 60
    }
}
