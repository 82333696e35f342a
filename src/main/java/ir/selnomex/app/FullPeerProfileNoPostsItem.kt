/*
 * Draws a lazy-list row with a fixed notice for an empty posts list, in bodySmall type, centred
 * across the full width with 20dp padding; the scope argument is not used.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class FullPeerProfileNoPostsItem(private val palette: GlassPalette) : @Composable (LazyItemScope) -> Unit {
   @Composable
   override fun invoke(scope: LazyItemScope) {
      // The notice text passes through tr before display, and its colour comes from
      // palette.textSecondary, the only outside value used.
      Text(
         tr("هنوز پستی منتشر نشده است."),
         Modifier.fillMaxWidth().padding(20.dp),
         color = palette.textSecondary,
         textAlign = TextAlign.Center,
         style = MaterialTheme.typography.bodySmall
      )
   }
}
