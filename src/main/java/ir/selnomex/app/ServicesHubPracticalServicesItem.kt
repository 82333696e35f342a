/*
 * Renders one lazy-list item: a bold titleMedium heading from strings.practicalServices in
 * palette.textPrimary, a 6.dp spacer, then a GlassCard whose content is the ColumnScope lambda
 * built by ServicesHubGlassCardContent.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * This returns a LazyItemScope lambda instead of emitting UI, so the caller passes it as a lazy
 * item's content. The subScreen and activeMiniApp holders are forwarded unchanged to the card's
 * rows.
 */
internal fun ServicesHubPracticalServicesItem(
    strings: AloStrings,
    palette: GlassPalette,
    subScreen: MutableState<ServiceSubScreen>,
    activeMiniApp: MutableState<MiniAppRoute>,
): @Composable LazyItemScope.() -> Unit = {
    Text(
        text = strings.practicalServices,
        style = MaterialTheme.typography.titleMedium,
        color = palette.textPrimary,
        fontWeight = FontWeight.Bold
    )
    Spacer(Modifier.height(6.dp))
    GlassCard(
        cornerRadius = 22.dp,
        padding = PaddingValues(6.dp, 6.dp),
        content = ServicesHubGlassCardContent(
            palette,
            strings,
            subScreen,
            activeMiniApp
        )
    )
}
