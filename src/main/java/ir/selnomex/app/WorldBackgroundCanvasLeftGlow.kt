/*
 * Paints one translucent radial glow centered at 25% of the width and 20% of the height. Its
 * radius is 68% of the width, and the gradient shares the circle's center and radius, so it fades
 * out exactly at the edge.
 */
package ir.selnomex.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal object WorldBackgroundCanvasLeftGlow : (DrawScope) -> Unit {
    override operator fun invoke(canvas: DrawScope) {
        canvas.drawCircle(
            brush = Brush.radialGradient(
                listOf(Color(0x1810B981), Color.Transparent),
                center = Offset(canvas.size.width * 0.25f, canvas.size.height * 0.2f),
                radius = canvas.size.width * 0.68f
            ),
            radius = canvas.size.width * 0.68f,
            center = Offset(canvas.size.width * 0.25f, canvas.size.height * 0.2f)
        )
    }
}
