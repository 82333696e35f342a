/*
 * Draws a filled bookmark icon with a fixed tint when the block is bookmarked, and otherwise an
 * outlined icon in the palette's secondary text color.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun PlannerBookmarkIcon(block: PlannerBlock, palette: GlassPalette) {
    // A null content description marks the icon as decorative for accessibility services.
    Icon(
        if (block.bookmarked) Icons.Default.Bookmark else Icons.Default.BookmarkBorder,
        contentDescription = null,
        tint = if (block.bookmarked) Color(0xFFF59E0B) else palette.textSecondary,
    )
}
