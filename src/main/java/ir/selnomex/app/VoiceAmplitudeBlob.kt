/*
 * Draws a translucent circle whose scale and opacity follow a spring-animated copy of the
 * microphone level.
 */
package ir.selnomex.app

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp

/**
 * A soft disc of [size] behind the record button that swells with the microphone level
 * [amplitudeRatio] (0 = silence, 1 = loudest).
 */
@Composable
fun VoiceAmplitudeBlob(amplitudeRatio: Float, color: Color, size: Dp) {
    // Clamping first keeps out-of-range ratios from pushing the scale or alpha past the limits
    // below.
    val level by animateFloatAsState(amplitudeRatio.coerceIn(0f, 1f), AloMotion.springSnappy(), label = "voice_amp")
    // The level maps to scale 0.8 to 1.25 and alpha 0.22 to 0.42; at level 0.5 that gives scale
    // 1.025 and alpha 0.32. Scaling in graphicsLayer changes only the drawing, so the layout keeps
    // the given size.
    Box(
        Modifier
            .size(size)
            .graphicsLayer { scaleX = 0.8f + 0.45f * level; scaleY = 0.8f + 0.45f * level }
            .background(color.copy(alpha = 0.22f + 0.2f * level), CircleShape)
    )
}
