/*
 * Switch handler that copies the new checked value into the features config state and then saves
 * the updated config through FeatureStore. copy keeps the config's other fields as they were.
 */
package ir.selnomex.app

internal class PomodoroFeatureToggle(
    private val context: android.content.Context,
    private val featCfg: androidx.compose.runtime.MutableState<FeaturesConfig>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        featCfg.value = featCfg.value.copy(pomodoroEnabled = checked)
        FeatureStore.save(context, featCfg.value)
    }
}
