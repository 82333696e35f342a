/*
 * Wraps the bot-output content in a highlighted glass card with an 18 dp corner radius, passing
 * the card's column scope through to the content.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal class BotLogItem(
    private val palette: GlassPalette,
    private val botLog: androidx.compose.runtime.MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        GlassCard(cornerRadius = 18.dp, highlighted = true) {
            BotLogCardContent(palette, botLog)(this)
        }
    }
}
