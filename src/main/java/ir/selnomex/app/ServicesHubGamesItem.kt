/*
 * Renders one lazy-list item: a glass card holding one row per game, and tapping a row opens that
 * game's mini-app. Each list entry supplies the row title, the route to open and the icon tint. A
 * tap writes the route into the shared active mini-app state and then switches the shared
 * sub-screen state to the mini-app screen.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ServicesHubGamesItem(
    private val games: kotlin.collections.List<kotlin.Triple<kotlin.String, ir.selnomex.app.MiniAppRoute, androidx.compose.ui.graphics.Color>>,
    private val palette: GlassPalette,
    private val activeMiniApp: androidx.compose.runtime.MutableState<ir.selnomex.app.MiniAppRoute>,
    private val subScreen: androidx.compose.runtime.MutableState<ir.selnomex.app.ServiceSubScreen>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        return GlassCard(corner = 22.dp, padding = PaddingValues(horizontal = 6.dp, vertical = 6.dp)) {
            games.forEachIndexed { index, (name, route, color) ->
                TelegramSettingIconRow(
                    title = name,
                    subtitle = "اجرای فوری بدون اینترنت",
                    icon = Icons.Default.SportsEsports,
                    tint = color,
                    onClick = {
                        activeMiniApp.value = route
                        subScreen.value = ServiceSubScreen.MINI_APP
                    }
                )
                // Dividers go only between rows, so three games give two dividers and an empty
                // list leaves the card empty.
                if (index < games.lastIndex) HorizontalDivider(modifier = Modifier.padding(horizontal = 12.dp), color = palette.divider)
            }
        }
    }
}
