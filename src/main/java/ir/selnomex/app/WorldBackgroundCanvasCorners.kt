/*
 * Paints two soft radial glows onto a canvas, one near the top-left and one near the bottom-right,
 * each fading from a translucent color to transparent. All positions and radii scale with the
 * canvas size.
 */
package ir.selnomex.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal object WorldBackgroundCanvasCorners : (DrawScope) -> Unit {
    override operator fun invoke(canvas: DrawScope) {
        // The gradient uses the same center and radius as the circle, so the color fades out
        // exactly at the circle's edge. On a 1000x2000 canvas this glow is centered at (150, 240)
        // with radius 600.
        canvas.drawCircle(
            brush = Brush.radialGradient(
                listOf(Color(0x24F472B6), Color.Transparent),
                center = Offset(canvas.size.width * 0.15f, canvas.size.height * 0.12f),
                radius = canvas.size.width * 0.6f
            ),
            radius = canvas.size.width * 0.6f,
            center = Offset(canvas.size.width * 0.15f, canvas.size.height * 0.12f)
        )
        // It is drawn second, so it paints over the first glow where they overlap.
        canvas.drawCircle(
            brush = Brush.radialGradient(
                listOf(Color(0x1EC084FC), Color.Transparent),
                center = Offset(canvas.size.width * 0.88f, canvas.size.height * 0.82f),
                radius = canvas.size.width * 0.65f
            ),
            radius = canvas.size.width * 0.65f,
            center = Offset(canvas.size.width * 0.88f, canvas.size.height * 0.82f)
        )
    }
}
