/*
 * Draws the 16dp close glyph for the reply bar's clear button, tinted with the palette's secondary
 * text colour and with no content description.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ReplyIconContent(
    private val palette: GlassPalette,
) {
    @Composable
    operator fun invoke() {
        Icon(Icons.Filled.Close, null, Modifier.size(16.dp), palette.textSecondary)
    }
}
