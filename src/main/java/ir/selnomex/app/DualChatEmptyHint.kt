/*
 * Renders one fixed Persian hint line as a lazy list item, in the palette's secondary text color
 * and small body type.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The palette is the only state held; it gives the hint the theme's muted text color.
 */
internal class DualChatEmptyHint(
    private val palette: GlassPalette
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            "مخاطب عضو الو یافت نشد؛ می‌توانید آیدی را در کادر بالا جستجو کنید.",
            modifier = Modifier.padding(12.dp),
            color = palette.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
