/*
 * Shifts the element sideways by the animated swipe value and scales both axes equally by the
 * pulse value, reading both states each time the block runs.
 */
package ir.selnomex.app

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

private class SwipePulseGraphicsLayer(
    private val animSwipeX: State<Float>,
    private val pulseScale: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.translationX = animSwipeX.value
        graphicsLayer.scaleX = pulseScale.value
        graphicsLayer.scaleY = pulseScale.value
    }
}
