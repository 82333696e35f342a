/*
 * Undoes the most recent committed stroke by dropping the last list entry, and does nothing when
 * the list is empty.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

internal class WhiteboardRemoveLastStroke(private val strokes: MutableState<List<Pair<List<Offset>, Color>>>) :
    () -> Unit {
    override fun invoke() {
        if (strokes.value.isNotEmpty()) strokes.value = strokes.value.dropLast(1)
    }
}
