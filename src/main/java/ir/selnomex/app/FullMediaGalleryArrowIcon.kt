/*
 * Provides a forward-arrow icon tinted with the palette's primary text color and no content
 * description, as a composable slot lambda.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal fun FullMediaGalleryArrowIcon(
    palette: GlassPalette
): @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.ArrowForward,
        contentDescription = null,
        tint = palette.textPrimary
    )
}
