package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

/** One bot's row in the My Bots list: its card content in a glowing glass card. */
@Composable
internal fun LazyItemScope.BotListItem(bot: CustomBot, palette: GlassPalette, context: Context, session: UserSession, onOpenBotChat: (OnlineRoom) -> Unit, managingBot: MutableState<CustomBot?>) {
    GlassCard(radius = 22.dp, innerGlow = true) {
        BotCardContent(bot, palette, context, session, onOpenBotChat, managingBot)
    }
}
