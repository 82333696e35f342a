package ir.selnomex.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Delivery status mark shown inside AnimatedContent, keyed by the status string.
private fun messageStatusIcon(
    palette: GlassPalette,
    fgSub: Color
): @Composable AnimatedContentScope.(String) -> Unit = { status ->
    val text = when (status) {
        "SENDING" -> "\uD83D\uDD52"
        "READ" -> "✓✓"
        else -> "✓"
    }
    val color = if (status == "READ") palette.accentStart else fgSub
    Text(text, color = color, style = MaterialTheme.typography.labelSmall)
}
