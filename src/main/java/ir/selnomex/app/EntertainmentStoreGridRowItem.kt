/*
 * Renders a block of mini-app shortcuts inside a lazy list item: a title, two rows of two cards
 * each, then one full-width card. Each card's click calls the injected onOpenApp with its own
 * MiniAppRoute, so navigation is left to the caller, and palette supplies only the title colour.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class EntertainmentStoreGridRowItem(
    private val palette: GlassPalette,
    private val onOpenApp: (MiniAppRoute) -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke() {
                Text("ابزارهای کاربردی و ربات‌ها", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(6.dp))
                // Giving both cards weight(1f) splits the width left after the 8dp gap evenly
                // between them. Alignment.Top lines up cards of different heights at their top
                // edge.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    MiniAppCard("ماشین‌حساب", "و تبدیل واحد", Icons.Default.Calculate, Modifier.weight(1f)) { onOpenApp(MiniAppRoute.CALCULATOR) }
                    MiniAppCard("یادداشت و تقویم", "چک‌لیست و یادآور", Icons.Default.Checklist, Modifier.weight(1f)) { onOpenApp(MiniAppRoute.CHECKLIST) }
                }
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    MiniAppCard("مترجم سریع", "فارسی ⇄ انگلیسی", Icons.Default.Translate, Modifier.weight(1f)) { onOpenApp(MiniAppRoute.TRANSLATE) }
                    MiniAppCard("کتابخانه استیکر", "پک‌های آماده", Icons.Default.EmojiEmotions, Modifier.weight(1f)) { onOpenApp(MiniAppRoute.STICKER_LIBRARY) }
                }
                Spacer(Modifier.height(8.dp))
                // This card spans the full width instead of sharing a row. The bot handles in its
                // subtitle are plain text, and one click opens the BOTS route whichever handle is
                // read.
                MiniAppCard("ربات‌های تعاملی و مینی‌اپ‌ها", "@SchoolBot • @QuoteBot • @QuizBot • @FactBot • @PassBot • @DateBot", Icons.Default.SmartToy, Modifier.fillMaxWidth()) { onOpenApp(MiniAppRoute.BOTS) }
    }
}
