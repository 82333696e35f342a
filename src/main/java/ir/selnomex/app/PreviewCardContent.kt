/*
 * Renders preview card content into a column supplied by the caller. It shows a title, then two
 * icon rows separated by a divider in the palette's color. Both rows have click handlers that do
 * nothing.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Holds only the palette; text and divider colors are read from it on each composition.
 */
private class PreviewCardContent(private val previewPalette: GlassPalette) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The ColumnScope comes in as a parameter, so the instance is called like a function while
        // still emitting into the caller's column.
        with(scope) {
            Text(
                "خدمات و مینی‌اپ‌های الوچت 🚀",
                color = previewPalette.textPrimary,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(Modifier.height(8.dp))

            // Accent colors are hard-coded for each row and do not come from the palette.
            TelegramSettingIconRow(
                title = "فضای مدرسه هوشمند",
                subtitle = "جزوه‌ها، گروه‌های کلاسی و ابزار مطالعه",
                icon = Icons.Default.School,
                accent = Color(0xFF6366F1),
                onClick = {}
            )

            HorizontalDivider(color = previewPalette.divider)

            TelegramSettingIconRow(
                title = "کانال‌ها و ربات‌ساز",
                subtitle = "مدیریت چندسطحی ربات بدون کدنویسی",
                icon = Icons.Default.SmartToy,
                accent = Color(0xFF8B5CF6),
                onClick = {}
            )
        }
    }

}
