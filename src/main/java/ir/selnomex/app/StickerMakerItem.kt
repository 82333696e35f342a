/*
 * Renders one lazy-list row for the sticker-making entry, with a fixed title, subtitle, icon and
 * tint.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun LazyItemScope.StickerMakerItem(
    onDismiss: () -> Unit,
    onLaunchStickerMaker: () -> Unit,
) {
        // A click calls onDismiss first and only then onLaunchStickerMaker, the same order the
        // other menu entries use.
        TelegramSettingIconRow(
            title = "ساخت استیکر شخصی",
            subtitle = "حذف خودکار پس‌زمینه عکس و تبدیل به استیکر",
            icon = Icons.Default.AutoFixHigh,
            iconTint = Color(0xFFEC4899),
            onClick = {
                onDismiss()
                onLaunchStickerMaker()
            },
        )
}
