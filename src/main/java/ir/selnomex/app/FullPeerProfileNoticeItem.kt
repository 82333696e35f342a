/*
 * Shows a single centered notice as a lazy-list item in the secondary text color, for a
 * conversation with no shared files.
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

internal class FullPeerProfileNoticeItem(
    private val palette: GlassPalette,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
    ) {
        // The fixed string goes through tr before display. fillMaxWidth plus TextAlign.Center
        // centers the text across the whole row rather than within its own width, and the 20dp
        // padding applies on every side.
        Text(
            text = tr("فایلی در این گفتگو ارسال نشده است."),
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            color = palette.textSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
