/*
 * Draws every committed stroke and then the in-progress point list in the active color, each as a
 * polyline 7 pixels wide with rounded caps and joins.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal class WhiteboardStrokeDraw(
    private val strokes: MutableState<List<Pair<List<Offset>, Color>>>,
    private val points: MutableState<List<Offset>>,
    private val activeColor: MutableState<Color>
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        (strokes.value + listOf(points.value to activeColor.value)).forEach { (ps, c) ->
            if (ps.size > 1) {
                // Lists with fewer than two points are skipped, so an empty in-progress list draws
                // nothing; three points, for example, give one moveTo and two lineTo segments.
                val p = Path().apply {
                    moveTo(ps.first().x, ps.first().y)
                    ps.drop(1).forEach { o -> lineTo(o.x, o.y) }
                }
                canvas.drawPath(
                    p,
                    c,
                    style = Stroke(7f, cap = StrokeCap.Round, join = StrokeJoin.Round)
                )
            }
        }
    }
}
