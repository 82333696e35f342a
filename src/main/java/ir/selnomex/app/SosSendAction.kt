/*
 * Sends the emergency SMS using the phone and message states. It first copies both into the config
 * and saves it, so they are stored even if sending fails. It then calls
 * SosEmergencyManager.sendSosSms and reports the returned Result with a toast.
 */
package ir.selnomex.app

class SosSendAction(
    private val context: android.content.Context,
    private val cfg: androidx.compose.runtime.MutableState<FeaturesConfig>,
    private val phone: androidx.compose.runtime.MutableState<String>,
    private val msgText: androidx.compose.runtime.MutableState<String>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Persist the entered phone and message before sending
        cfg.value = cfg.value.copy(sosEmergencyPhone = phone.value, sosEmergencyText = msgText.value)
        FeatureStore.save(context, cfg.value)
        val result = SosEmergencyManager.sendSosSms(context, phone.value, msgText.value)
        // Only success closes the dialog, so after a failure the entered values stay on screen for
        // another try.
        result.onSuccess {
            android.widget.Toast.makeText(context, "پیامک اضطراری همراه با موقعیت GPS ارسال شد ✓", android.widget.Toast.LENGTH_LONG).show()
            onDismiss()
        }
        // Shows the exception message, or a fixed fallback text when the exception has none.
        result.onFailure { e ->
            android.widget.Toast.makeText(context, e.message ?: "خطا در ارسال SOS", android.widget.Toast.LENGTH_LONG).show()
        }
    }
}
