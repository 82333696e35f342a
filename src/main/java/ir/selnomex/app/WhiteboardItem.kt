/*
 * Renders one lazy-list row for the whiteboard entry; it needs a LazyItemScope receiver, so it is
 * called from within a lazy list item block.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Draw
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun LazyItemScope.WhiteboardItem(
    onDismiss: () -> Unit,
    onOpenWhiteboard: () -> Unit,
) {
        // On click, dismissal runs before onOpenWhiteboard.
        TelegramSettingIconRow(
            title = "تخته‌سفید مشترک زنده",
            subtitle = "نقاشی و حل تمرین زنده داخل چت",
            icon = Icons.Default.Draw,
            iconTint = Color(0xFF7C3AED),
            onClick = {
                onDismiss()
                onOpenWhiteboard()
            },
        )
}
