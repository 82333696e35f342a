/*
 * Renders the "more services" block of a lazy list: a bold title, a small gap, then one glass card
 * holding seven tappable rows separated by inset dividers. Rows get either action objects built
 * from the shared state or inline lambdas. The lambdas write subScreen, show a toast, or set the
 * mini-app route before switching screens. Both MutableState values belong to the caller, so
 * writes here change state held outside this item.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Casino
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Holds its strings, palette, context and the two navigation states, so the list only supplies the
 * item scope when calling it.
 */
class MiscServicesItem(
    private val strings: AloStrings,
    private val palette: GlassPalette,
    private val subScreen: MutableState<ServiceSubScreen>,
    private val context: Context,
    private val activeMiniApp: MutableState<MiniAppRoute>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Text(strings.moreServices, color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(6.dp))
        GlassCard(padding = PaddingValues(horizontal = 6.dp, vertical = 6.dp), cornerRadius = 22.dp) {
            // The fifth argument is a fixed badge label here, while the shopping row below passes
            // null for it.
            TelegramSettingIconRow(strings.games, "تمامی ۱۱ بازی درون\u200cبرنامه\u200cای یکجا", Icons.Default.SportsEsports, Color(0xFF7C3AED), "۱۱ بازی", GamesRowAction(subScreen))
            HorizontalDivider(color = palette.divider, modifier = Modifier.padding(horizontal = 12.dp))
            TelegramSettingIconRow(strings.shopping, "فروشگاه درون\u200cبرنامه\u200cای الو + سایت\u200cهای خرید آنلاین (به زودی)", Icons.Default.Storefront, Color(0xFFEA580C), null, StoresRowAction(subScreen))
            HorizontalDivider(color = palette.divider, modifier = Modifier.padding(horizontal = 12.dp))
            // Cinema hands its toast to ShowComingSoonToast, whereas the two video rows below
            // build their toast inline from their own title.
            TelegramSettingIconRow(strings.cinema, "پلتفرم\u200cهای تماشای آنلاین فیلم و سریال", Icons.Default.Movie, Color(0xFFEC4899), strings.comingSoon, ShowComingSoonToast(context, strings))
            HorizontalDivider(color = palette.divider, modifier = Modifier.padding(horizontal = 12.dp))
            // Although it shows the comingSoon label, this row navigates by writing AI_DEV to
            // subScreen rather than showing a toast.
            TelegramSettingIconRow(strings.ai, tr("دستیار هوشمند الو"), Icons.Default.AutoAwesome, Color(0xFF9333EA), strings.comingSoon, { subScreen.value = ServiceSubScreen.AI_DEV })
            HorizontalDivider(color = palette.divider, modifier = Modifier.padding(horizontal = 12.dp))
            // Each title is resolved once through tr, so the row label and its toast text come
            // from the same value.
            val aparatTitle = tr("آپارات")
            val aparatShortsTitle = tr("آپارات شورتز")
            TelegramSettingIconRow(aparatTitle, tr("تماشای ویدئوهای فارسی"), Icons.Default.PlayCircle, Color(0xFFEF4444), strings.comingSoon, {
                Toast.makeText(context, "$aparatTitle — ${strings.comingSoon}", Toast.LENGTH_SHORT).show() })
            HorizontalDivider(color = palette.divider, modifier = Modifier.padding(horizontal = 12.dp))
            TelegramSettingIconRow(aparatShortsTitle, tr("تماشای ویدئوهای کوتاه فارسی"), Icons.Default.VideoLibrary, Color(0xFFDB2777), strings.comingSoon, {
                Toast.makeText(context, "$aparatShortsTitle — ${strings.comingSoon}", Toast.LENGTH_SHORT).show() })
            HorizontalDivider(color = palette.divider, modifier = Modifier.padding(horizontal = 12.dp))
            // Picks the fun-box route and switches subScreen to MINI_APP in one click; onClick is
            // passed by name because the fifth argument is left out.
            TelegramSettingIconRow(tr("جعبه سرگرمی"), "تاس، گردونه شانس، شیریاخط و فال حافظ", Icons.Default.Casino, Color(0xFFF59E0B), onClick = {
                activeMiniApp.value = MiniAppRoute.TOOL_FUNBOX
                subScreen.value = ServiceSubScreen.MINI_APP
            })
        }
    }
}
