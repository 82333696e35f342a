/*
 * Shows one bot's management controls inside a glass card with 20 dp corners. The content builder
 * returns a function, which is then called with the card's scope as its receiver.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.BotHubGlassCardItem(
    p: GlassPalette,
    bot: CustomBot,
    broadcastText: MutableState<String>,
    context: Context,
    onUpdateBot: (CustomBot) -> Unit
) {
    GlassCard(radius = 20.dp) { BotManagementCardContent(p, bot, broadcastText, context, onUpdateBot)(this) }
}
