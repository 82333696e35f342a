/*
 * Uses one progress value for both scales and alpha: 0 hides the element, while 0.5 draws it
 * half-size and half-transparent.
 */
package ir.selnomex.app

import androidx.compose.ui.graphics.GraphicsLayerScope

private class SwipeGraphicsLayer(
    private val swipeProg: Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = swipeProg
        graphicsLayer.scaleY = swipeProg
        graphicsLayer.alpha = swipeProg
    }
}
