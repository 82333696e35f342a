/*
 * Draws an 18 dp backspace icon tinted with the palette's primary text colour, as content for a
 * box; the BoxScope it receives is never used.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backspace
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class FullEmojiPanelBackspaceIcon(
    private val palette: GlassPalette,
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(scope: BoxScope) {
        // The Persian content description is read out by accessibility services and, unlike the
        // tab labels, is not passed through tr.
        Icon(
            Icons.Default.Backspace,
            contentDescription = "پاک کردن",
            tint = palette.textPrimary,
            modifier = Modifier.size(18.dp),
        )
    }
}
