/*
 * Paints the chat backdrop in one Canvas pass from the current glass palette. It draws a solid
 * fill, then two radial-gradient orbs fading to transparent at opposite edges, then an optional
 * staggered dot grid, each layer over the one before.
 */
package ir.selnomex.app

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The chat background behind the messages: the palette's chat colour with its two soft orbs;
 * a non-zero wallpaper index adds a faint dot grid over it.
 */
@Composable
fun TelegramChatWallpaper(modifier: Modifier = Modifier.fillMaxSize()) {
    val palette = LocalGlassPalette.current
    Canvas(modifier) {
        drawRect(palette.chatBg)
        // Both orbs share this radius, 55% of the longer side; on a 400×800 px canvas that is 440
        // px.
        val r = size.maxDimension * 0.55f
        drawCircle(Brush.radialGradient(listOf(palette.orb1, Color.Transparent), Offset(0f, size.height * 0.2f), r), r, Offset(0f, size.height * 0.2f))
        drawCircle(Brush.radialGradient(listOf(palette.orb2, Color.Transparent), Offset(size.width, size.height * 0.85f), r), r, Offset(size.width, size.height * 0.85f))
        if (palette.wallpaperIndex > 0) {
            val step = 28.dp.toPx()
            val dot = palette.textSecondary.copy(alpha = 0.08f)
            var y = step / 2
            while (y < size.height) {
                // Rows alternate their start so the dots stagger: with a 28 px step, row y=14
                // gives 14/28=0 (even) and starts at 14, while row y=42 gives 1 (odd) and starts
                // at 28.
                var x = if ((y / step).toInt() % 2 == 0) step / 2 else step
                while (x < size.width) { drawCircle(dot, 1.5.dp.toPx(), Offset(x, y)); x += step }
                y += step
            }
        }
    }
}
