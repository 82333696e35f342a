package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal class BotListItem(private val items: List<CustomBot>, private val palette: GlassPalette, private val context: Context, private val session: UserSession, private val onOpenBotChat: (OnlineRoom) -> Unit, private val managingBot: MutableState<CustomBot?>) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The items list is fixed at construction; index must refer to that list, so a changed
        // list needs a new instance.
        val bot = items[index]
        GlassCard(radius = 22.dp, innerGlow = true) {
            BotCardContent(bot, palette, context, session, onOpenBotChat, managingBot)
        }
    }
}
