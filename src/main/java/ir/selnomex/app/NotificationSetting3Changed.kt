/*
 * Boolean callback that sets vibrateEnabled in the shared notification config state and saves the
 * updated config through Store.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class NotificationSetting3Changed(
    private val context: Context,
    private val cfg: MutableState<NotificationConfig>
) : Function1<Boolean, Unit> {
    override fun invoke(v: Boolean) {
        cfg.value = cfg.value.copy(vibrateEnabled = v)
        // Reads cfg.value after the assignment above, so the stored config includes the new
        // vibrate flag.
        Store.saveNotificationConfig(context, cfg.value)
    }
}
