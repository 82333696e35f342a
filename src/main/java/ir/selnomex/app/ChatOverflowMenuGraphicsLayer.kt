/*
 * Graphics-layer block that copies the current alpha state onto the layer each time the layer is
 * updated.
 */
package ir.selnomex.app

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

private class ChatOverflowMenuGraphicsLayer(
    private val contentAlpha: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.alpha = contentAlpha.value
    }
}
