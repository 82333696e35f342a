package ir.selnomex.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class FullPeerProfileNoPostsItem(private val palette: GlassPalette) : Function3<LazyItemScope, Composer, Int, Unit> {
   override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
      val msg = AloStringsKt.tr("هنوز پستی منتشر نشده است.", composer, 6)
      val bodySmall: TextStyle = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`).bodySmall
      // Full width plus TextAlign.Center centres the notice across the row, with 20dp padding on
      // all sides and the palette's secondary text colour.
      TextKt.Text(msg, Modifier.fillMaxWidth().padding(20.dp), this.palette.textSecondary, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, null, bodySmall, composer, 48, 0, 65016)
   }
}
