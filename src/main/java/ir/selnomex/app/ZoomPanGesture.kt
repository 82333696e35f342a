/*
 * Updates shared zoom and pan state from each transform gesture step; the centroid and rotation
 * are ignored.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ZoomPanGesture(
    private val zoomScale: MutableFloatState,
    private val panOffset: MutableState<Offset>,
) : (Offset, Offset, Float, Float) -> Unit {
    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        // Each step multiplies the current scale and clamps it to 1..5; for example, 4 × 1.5 = 6
        // becomes 5, and 1 × 0.8 stays 1.
        val next = (zoomScale.floatValue * zoom).coerceIn(1f, 5f)
        zoomScale.floatValue = next
        // Pan only adds up while zoomed in; once the scale is back at 1 the offset resets to zero.
        panOffset.value = if (next > 1f) panOffset.value + pan else Offset.Zero
    }
}
