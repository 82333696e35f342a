/*
 * Boolean callback that sets the enabled flag in the shared notification config state, then saves
 * the whole config.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class NotificationSetting1Changed(
    private val context: Context,
    private val cfg: MutableState<NotificationConfig>
) : Function1<Boolean, Unit> {
    override fun invoke(v: Boolean) {
        cfg.value = cfg.value.copy(enabled = v)
        // Runs after the assignment, so the saved config already holds the new flag.
        Store.saveNotificationConfig(context, cfg.value)
    }
}
