/*
 * Turns drag gestures into strokes: a drag start begins a new point list, each move appends the
 * pointer position, and a drag end commits those points with the active color.
 */
package ir.selnomex.app

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope

internal class WhiteboardDragGesture(
    private val points: MutableState<List<Offset>>,
    private val strokes: MutableState<List<Pair<List<Offset>, Color>>>,
    private val activeColor: MutableState<Color>
) : (suspend (PointerInputScope) -> Unit) {
    override suspend fun invoke(scope: PointerInputScope) {
        // A stroke is committed only if at least one move followed the start point, since one
        // point cannot form a line, and the point list is cleared either way.
        scope.detectDragGestures(onDragStart = { off -> points.value = listOf(off) }, onDragEnd = {
            if (points.value.size > 1) strokes.value = strokes.value + (points.value to activeColor.value)
            points.value = emptyList()
        }) { change, _ ->
            change.consume()
            // Consuming the change stops other handlers from also acting on it.
            points.value = points.value + change.position
        }
    }
}
