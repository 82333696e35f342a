/*
 * Draws one quick reply as a full-width clickable bullet line in the palette's accent color;
 * tapping it dismisses and then sends that reply text.
 */
package ir.selnomex.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Clickable quick reply row; sends the reply after dismissing the sheet */
class QuickReplyItem(private val items: List<Any?>, private val palette: GlassPalette, private val onDismiss: () -> Unit, private val onSendQuickReply: (String) -> Unit) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The list is untyped, so every index passed in must hold a String or this cast throws.
        val qr = items[index] as String
        // The handler is remembered against both callbacks and the text, so recomposition reuses
        // it until one of them changes.
        Text("• $qr", Modifier.fillMaxWidth().clickable(onClick = remember(onDismiss, onSendQuickReply, qr) { QuickReplyClick(onDismiss, onSendQuickReply, qr) }).padding(horizontal = 10.dp, vertical = 4.dp), palette.accentStart, style = MaterialTheme.typography.bodySmall)
    }
}
