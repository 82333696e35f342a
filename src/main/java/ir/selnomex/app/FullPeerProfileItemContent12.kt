/*
 * Renders one lazy-list entry by drawing FullPeerProfileMessageItem inside a GlassCard with 16dp
 * corners and 12dp padding.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

class FullPeerProfileItemContent12(private val items: List<Any>, private val palette: GlassPalette) : @Composable (LazyItemScope, Int) -> Unit {
   @Composable
   override fun invoke(scope: LazyItemScope, index: Int) {
      // The cast throws ClassCastException if the item at this index is not a ChatMessage.
      val message = this.items.get(index) as ChatMessage
      GlassCard(cornerRadius = 16.dp, contentPadding = PaddingValues(12.dp), content = { FullPeerProfileMessageItem(message, this@FullPeerProfileItemContent12.palette)(this) })
   }
}
