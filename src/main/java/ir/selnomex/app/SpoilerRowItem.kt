/*
 * Shows the spoiler row as an icon settings row with a fixed title, subtitle, VisibilityOff icon
 * and color.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Spoiler row */
internal class SpoilerRowItem(private val onDismiss: () -> Unit, private val onInsertSpoiler: () -> Unit) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The click lambda calls dismiss before the spoiler insert, in the same order as the other
        // rows.
        TelegramSettingIconRow("متن مخفی (Spoiler)", "مخفی کردن متن تا زمان لمس مخاطب", Icons.Default.VisibilityOff, Color(0xFF6366F1), onClick = { onDismiss(); onInsertSpoiler() })
    }
}
