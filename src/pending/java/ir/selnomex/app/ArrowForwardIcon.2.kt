package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * contentDescription is null, so accessibility services treat the icon as decorative.
 */
@Composable
internal fun ArrowForwardIcon(palette: GlassPalette) {
    Icon(
        imageVector = Icons.Default.ArrowForward,
        contentDescription = null,
        tint = palette.textPrimary
    )
}
