/*
 * Flips the timer's running flag. Only a flip to running marks pomodoro as enabled in the features
 * config and saves that config, so stopping the timer never writes to FeatureStore.
 */
package ir.selnomex.app

internal class PomodoroStartStopClick(
    private val context: android.content.Context,
    private val running: androidx.compose.runtime.MutableState<Boolean>,
    private val featCfg: androidx.compose.runtime.MutableState<FeaturesConfig>
) : () -> Unit {
    override fun invoke() {
        running.value = !running.value
        if (running.value) {
            featCfg.value = featCfg.value.copy(pomodoroEnabled = true)
            FeatureStore.save(context, featCfg.value)
        }
    }
}
