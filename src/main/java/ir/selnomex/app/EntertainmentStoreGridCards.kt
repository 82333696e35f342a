/*
 * Adds a single lazy-list item holding a heading, a 6dp spacer and a row of three equal-width
 * MiniAppCard entries. Each card's click forwards a fixed MiniAppRoute to onOpenApp. The caller
 * owns navigation, and palette only sets the heading colour.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Media and AI section of the entertainment store: a title and one row of three cards.
internal fun LazyListScope.entertainmentStoreGridCards(
    palette: GlassPalette,
    onOpenApp: (MiniAppRoute) -> Unit,
) {
    // All three parts sit in one item, so the heading, spacer and row scroll and recycle together
    // as a single list entry.
    item {
        Text("رسانه و هوش مصنوعی", style = MaterialTheme.typography.titleMedium, color = palette.textPrimary)
        Spacer(Modifier.height(6.dp))
        // With weight(1f) on each card, the row splits its width equally after the two 8dp gaps.
        // For example, 344dp minus 16dp leaves 328dp, about 109.3dp per card.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            MiniAppCard(
                title = "آپارات",
                subtitle = "جستجو و تماشا",
                icon = Icons.Default.PlayCircle,
                modifier = Modifier.weight(1f),
                onClick = { onOpenApp(MiniAppRoute.APARAT) },
            )
            MiniAppCard(
                title = "آپارات شورت",
                subtitle = "ویدئو کوتاه",
                icon = Icons.Default.VideoLibrary,
                modifier = Modifier.weight(1f),
                onClick = { onOpenApp(MiniAppRoute.SHORT_VIDEO) },
            )
            // Only this card passes disabledReason. Its onClick still names AI_ASSISTANT, so how
            // the reason limits clicks is left to MiniAppCard.
            MiniAppCard(
                title = "هوش مصنوعی",
                subtitle = "دستیار هوشمند",
                icon = Icons.Default.AutoAwesome,
                modifier = Modifier.weight(1f),
                disabledReason = "به زودی",
                onClick = { onOpenApp(MiniAppRoute.AI_ASSISTANT) },
            )
        }
    }
}
