/*
 * Places the quote card content, built from palette, quotes and the shared bot log, inside an
 * 18dp-rounded glass card.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.BotsAndMiniAppsToolItem4(
    palette: GlassPalette,
    quotes: List<String>,
    botLog: MutableState<String>,
) {
    GlassCard(cornerRadius = 18.dp) {
        // QuoteCardContent returns a function that is applied at once to this card's content
        // receiver, so its content is laid out inside the card.
        QuoteCardContent(palette, quotes, botLog)(this)
    }
}
