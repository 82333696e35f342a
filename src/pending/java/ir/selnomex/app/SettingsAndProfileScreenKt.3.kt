package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/* Telegram-like card section: a rounded panel with a tinted title, the supplied content, and an optional footer note. */
@Composable
internal fun TelegramSettingsSectionCard(
    sectionTitle: String,
    footerNote: String? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    val p = LocalGlassPalette.current
    // Only the card fill is fixed per isDark; border and text colours come from the palette.
    val cardBackground = if (p.isDark) Color(0xFF16161B) else Color(0xFFFFFFFF)
        Column(modifier = Modifier.fillMaxWidth()) {
            // Clip precedes background so the fill follows the 20.dp corners; border precedes
            // padding so it traces the panel edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(cardBackground)
                    .border(0.6.dp, p.divider, RoundedCornerShape(20.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                Text(
                    text = sectionTitle.tr(),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = p.accentStart,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge
                )
                // Caller content stacks under the title, inside the padded card.
                content()
            }
            // A null or blank footer renders nothing; otherwise it sits outside the card column,
            // below the panel rather than inside its border.
            footerNote
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    Text(
                        text = it.tr(),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 7.dp),
                        color = p.textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
        }
    }
