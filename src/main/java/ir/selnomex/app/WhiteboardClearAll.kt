/*
 * Empties both the committed stroke list and the in-progress point list when invoked as a
 * no-argument callback.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

internal class WhiteboardClearAll(
    private val strokes: MutableState<List<Pair<List<Offset>, Color>>>,
    private val points: MutableState<List<Offset>>
) :
    () -> Unit {
    override fun invoke() {
        strokes.value = emptyList()
        points.value = emptyList()
    }
}
