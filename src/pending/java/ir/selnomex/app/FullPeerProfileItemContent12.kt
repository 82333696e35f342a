package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.unit.dp

class FullPeerProfileItemContent12(private val items: List<Any>, private val palette: GlassPalette) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
   override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
      // Every item at this position must be a ChatMessage; anything else fails the cast.
      val message = this.items.get(index) as ChatMessage
      LiquidGlassUIKt.GlassCard(null, 16.dp, false, null, PaddingValues(12.dp), composableLambda(composer, -1752685501, true) { cardScope: ColumnScope, cardComposer: Composer, cardChanged: Int ->
         if ((cardChanged and 17) != 16 || !cardComposer.skipping) {
            FullPeerProfileMessageCard(message, this.palette, cardComposer, 0)
         } else {
            cardComposer.skipToGroupEnd()
         }
      }, composer, 221232, 13)
   }
}
