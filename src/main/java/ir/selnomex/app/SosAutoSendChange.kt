/*
 * Sets the SOS emergency flag by replacing the config state with an updated copy, then saves the
 * new config through FeatureStore.
 */
package ir.selnomex.app

class SosAutoSendChange(
    private val context: android.content.Context,
    private val cfg: androidx.compose.runtime.MutableState<FeaturesConfig>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        cfg.value = cfg.value.copy(sosEmergencyEnabled = it)
        FeatureStore.save(context, cfg.value)
    }
}
