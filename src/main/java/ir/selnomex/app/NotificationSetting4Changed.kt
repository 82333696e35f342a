package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class NotificationSetting4Changed(
    private val context: Context,
    private val cfg: MutableState<NotificationConfig>
) : Function1<Boolean, Unit> {
    override fun invoke(v: Boolean) {
        cfg.value = cfg.value.copy(previewEnabled = v)
        // Only previewEnabled changes, but the whole config is saved each time.
        Store.saveNotificationConfig(context, cfg.value)
    }
}
