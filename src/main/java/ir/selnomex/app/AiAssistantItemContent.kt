/*
 * Draws the chat entry at a given index of a lazy list as a GlassCard holding an
 * AiAssistantBubble, with the card shown selected only for "USER" messages.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

class AiAssistantItemContent(
    private val items: List<Pair<String, String>>,
    private val palette: GlassPalette,
) {
  @Composable
  operator fun invoke(
    itemScope: LazyItemScope,
    index: Int,
  ) {
    // The index must lie within items, or the lookup throws.
    val (who: String, text: String) = items[index]
    GlassCard(radius = 16.dp, selected = who == "USER") {
      AiAssistantBubble(who, palette, text)(this)
    }
  }
}
