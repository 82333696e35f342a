package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// The hub's list items. ServicesHubScreen keeps its navigation in plain state and hands callbacks
// down, while the row pieces (ServicesHubItemContent, ServicesHubPracticalServicesItem,
// MiscServicesItem, ServicesHubGamesItem) write to MutableState holders; forwardingState joins the two.

/** A MutableState whose writes are passed on to [onSet]. */
private class ForwardingState<T>(initial: T, private val onSet: (T) -> Unit) : MutableState<T> {
    override var value: T = initial
        set(v) { field = v; onSet(v) }
    override fun component1(): T = value
    override fun component2(): (T) -> Unit = { value = it }
}

@Composable
private fun <T> forwardingState(initial: T, onSet: (T) -> Unit): MutableState<T> {
    val latest = rememberUpdatedState(onSet)
    return remember { ForwardingState(initial) { latest.value(it) } }
}

/** Shape of the list cards in the services sub-screens. */
internal val dashboardTileShape = RoundedCornerShape(18.dp)

/** Back arrow of the services sub-screens' floating header (pointing right in the RTL layout). */
@Composable
internal fun ServiceBackIcon(palette: GlassPalette) {
    Icon(Icons.Default.ArrowForward, contentDescription = "بازگشت", tint = palette.textPrimary, modifier = Modifier.size(22.dp))
}

/** The hub's opening line under the header. */
@Composable
internal fun HubPrimaryContent() {
    val palette = LocalGlassPalette.current
    Text(tr("ابزارها، بازی‌ها و سرویس‌های الو در یک جا"), color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
}

/** The school / banking / government tiles. */
@Composable
internal fun LazyItemScope.HubSchoolContent(
    strings: AloStrings,
    context: Context,
    province: String,
    city: String,
    grade: String,
    major: String,
    onNavigate: (ServiceSubScreen) -> Unit,
) {
    val subScreen = forwardingState(ServiceSubScreen.HUB, onNavigate)
    val p = remember { mutableStateOf(province) }
    val c = remember { mutableStateOf(city) }
    val g = remember { mutableStateOf(grade) }
    val m = remember { mutableStateOf(major) }
    ServicesHubItemContent(strings, context, p, c, g, m, subScreen)(this)
}

/** The "practical services" card: music, planner, weather and the tool mini-apps. */
@Composable
internal fun LazyItemScope.HubMiniAppContent(
    strings: AloStrings,
    palette: GlassPalette,
    onNavigate: (ServiceSubScreen) -> Unit,
    onSelectApp: (MiniAppRoute) -> Unit,
) {
    val subScreen = forwardingState(ServiceSubScreen.HUB, onNavigate)
    val activeMiniApp = forwardingState(MiniAppRoute.HUB, onSelectApp)
    ServicesHubPracticalServicesItem(strings, palette, subScreen, activeMiniApp)(this)
}

/** The "other services" card: games, stores, movies, AI, Aparat and the fun box. */
@Composable
internal fun LazyItemScope.HubServicesContent(
    strings: AloStrings,
    palette: GlassPalette,
    context: Context,
    onNavigate: (ServiceSubScreen) -> Unit,
    onSelectApp: (MiniAppRoute) -> Unit,
) {
    val subScreen = forwardingState(ServiceSubScreen.HUB, onNavigate)
    val activeMiniApp = forwardingState(MiniAppRoute.HUB, onSelectApp)
    MiscServicesItem(strings, palette, subScreen, context, activeMiniApp)(this)
}

/** The collaboration / support card. */
@Composable
internal fun LazyItemScope.HubQuickLinksContent(
    palette: GlassPalette,
    context: Context,
    onMessageSupportId: (String) -> Unit,
) {
    ServicesHubSupportItem(palette, context, onMessageSupportId)(this)
}

/** The games list card. */
@Composable
internal fun LazyItemScope.GamesListContent(
    allGames: List<Triple<String, MiniAppRoute, Color>>,
    palette: GlassPalette,
    activeMiniApp: MiniAppRoute,
    onSelectApp: (MiniAppRoute) -> Unit,
    onNavigate: (ServiceSubScreen) -> Unit,
) {
    val subScreen = forwardingState(ServiceSubScreen.GAMES_LIST, onNavigate)
    val app = forwardingState(activeMiniApp, onSelectApp)
    ServicesHubGamesItem(allGames, palette, app, subScreen)(this)
}

/** The stores screen's first card: the in-app marketplace. */
@Composable
internal fun StoresPrimaryContent(palette: GlassPalette, onNavigate: (ServiceSubScreen) -> Unit) {
    GlassCard(cornerRadius = 22.dp, padding = PaddingValues(6.dp)) {
        TelegramSettingIconRow(
            tr("فروشگاه درون‌برنامه‌ای الو"), tr("محصولات فروشگاه‌های الو پلاس"), Icons.Default.Storefront, Color(0xFFEA580C),
            onClick = { onNavigate(ServiceSubScreen.INAPP_MARKET) },
        )
    }
}

/** The stores screen's second card: online shopping sites, not available yet. */
@Composable
internal fun StoresSecondaryContent(strings: AloStrings, context: Context) {
    val palette = LocalGlassPalette.current
    Text(tr("سایت‌های خرید آنلاین"), color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(6.dp))
    GlassCard(cornerRadius = 22.dp, padding = PaddingValues(6.dp)) {
        val title = tr("سایت‌های خرید آنلاین")
        TelegramSettingIconRow(title, "", Icons.Default.ShoppingCart, Color(0xFF0EA5E9), strings.comingSoon, {
            Toast.makeText(context, "$title — ${strings.comingSoon}", Toast.LENGTH_SHORT).show()
        })
    }
}
