/*
 * Draws a fixed seven-point line chart in the palette's accentStart colour, joining each pair of
 * neighbouring points with a round-capped segment 4 pixels wide.
 */
package ir.selnomex.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class RoomAnalyticsChartDraw(
    private val palette: GlassPalette,
) : ((DrawScope) -> Unit) {
    override fun invoke(drawScope: DrawScope) {
        drawScope.apply {
            // Values are fractions of the height measured from the bottom. They are flipped
            // because canvas y grows downward, so 0.9 lands 10% from the top.
            val points = listOf(0.25f, 0.42f, 0.38f, 0.65f, 0.72f, 0.9f, 0.85f)
            // Six gaps span the full width. On a 300-wide canvas stepX is 50, which puts the last
            // point at x=300.
            val stepX = size.width / (points.size - 1)
            for (i in 0 until points.lastIndex) {
                drawLine(
                    color = palette.accentStart,
                    start = Offset(stepX * i, size.height * (1f - points[i])),
                    end = Offset(stepX * (i + 1), size.height * (1f - points[i + 1])),
                    strokeWidth = 4f,
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}
