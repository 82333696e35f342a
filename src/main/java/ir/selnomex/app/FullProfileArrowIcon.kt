/*
 * Draws a forward arrow icon tinted with the palette's primary text colour, with no accessibility
 * description.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Suppresses the deprecation warning on Icons.Default.ArrowForward.
 */
@Suppress("DEPRECATION")
@Composable
fun FullProfileArrowIcon(palette: GlassPalette) {
    Icon(Icons.Default.ArrowForward, contentDescription = null, tint = palette.textPrimary)
}
