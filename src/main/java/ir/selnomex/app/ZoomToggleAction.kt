/*
 * It is called with a tap offset that it ignores. The 1.2 threshold decides whether the current
 * scale counts as zoomed.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

// Toggles between the fitted view and a fixed zoom level.
internal class ZoomToggleAction(
    private val zoomScale: MutableFloatState,
    private val panOffset: MutableState<Offset>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (zoomScale.floatValue > 1.2f) {
            zoomScale.floatValue = 1f
            // Resetting the pan keeps the unzoomed view from staying shifted.
            panOffset.value = Offset.Zero
        } else {
            zoomScale.floatValue = 2.6f
        }
    }

}
