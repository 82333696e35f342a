package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class NotificationSetting2Changed(
    private val context: Context,
    private val cfg: MutableState<NotificationConfig>
) : Function1<Boolean, Unit> {
    override fun invoke(v: Boolean) {
        // copy changes only soundEnabled; every other config field keeps its value.
        cfg.value = cfg.value.copy(soundEnabled = v)
        Store.saveNotificationConfig(context, cfg.value)
    }
}
