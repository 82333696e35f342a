/*
 * Wraps one bot's card as a lazy list item. Content runs the Item extension on the given scope,
 * which draws a GlassCard with 20dp corners and builds a fresh BotGlassCardContent inside it.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal class BotHubItemContent(private val bot: CustomBot, private val palette: GlassPalette, private val onUpdateBot: (CustomBot) -> Unit, private val blockIdInput: MutableState<String>, private val context: Context) {
    @Composable
    fun Content(item: LazyItemScope) = item.Item()

    @Composable
    fun LazyItemScope.Item() {
        GlassCard(cornerRadius = 20.dp) {
            BotGlassCardContent(bot, palette, onUpdateBot, blockIdInput, context).Content(this)
        }
    }
}
