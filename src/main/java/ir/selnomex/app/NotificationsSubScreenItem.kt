package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun LazyItemScope.NotificationsSubScreenItem(
    palette: GlassPalette,
    cfg: MutableState<NotificationConfig>,
    context: Context
) {
    // Wraps the notification rows in a section card; cfg is passed through unchanged.
    TelegramSettingsSectionCard("اعلان‌ها و صداها", "تنظیم نحوه دریافت اعلان پیام‌های جدید، صدا، ویبره و نمایش پیش‌نمایش متن.") {
        notificationsRowsLambda(palette, cfg, context)(this)
    }
}
