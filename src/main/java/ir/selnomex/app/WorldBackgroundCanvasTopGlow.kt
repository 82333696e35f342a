/*
 * Paints one translucent radial glow centered horizontally near the top edge, fading to
 * transparent at the circle's edge.
 */
package ir.selnomex.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal object WorldBackgroundCanvasTopGlow : (DrawScope) -> Unit {
    override operator fun invoke(canvas: DrawScope) {
        // On a 1080x2400 canvas the glow sits at (540, 120) with radius 810, so much of it extends
        // past the top edge.
        canvas.drawCircle(
            brush = Brush.radialGradient(
                listOf(Color(0x14D4AF37), Color.Transparent),
                center = Offset(canvas.size.width * 0.5f, canvas.size.height * 0.05f),
                radius = canvas.size.width * 0.75f
            ),
            radius = canvas.size.width * 0.75f,
            center = Offset(canvas.size.width * 0.5f, canvas.size.height * 0.05f)
        )
    }
}
