package ir.selnomex.app

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Radar
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Radar of the mesh section: while [active], two accent rings grow out of the radar icon and fade,
 * one every 900 ms; otherwise (or with reduced motion) the icon sits in one still, dim ring.
 */
@Composable
fun MeshRadarPulse(active: Boolean, modifier: Modifier = Modifier) {
    val p = LocalGlassPalette.current
    val animate = active && !p.reduceMotion
    val phase by rememberInfiniteTransition(label = "meshRadar").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1800, easing = LinearEasing), RepeatMode.Restart),
        label = "pulse"
    )
    Box(modifier.size(84.dp), contentAlignment = Alignment.Center) {
        Canvas(Modifier.fillMaxSize()) {
            val maxR = size.minDimension / 2
            val stroke = Stroke(2.dp.toPx())
            if (animate) {
                // Two rings half a cycle apart: each grows from a third of the radius to the edge.
                for (offset in listOf(0f, 0.5f)) {
                    val t = (phase + offset) % 1f
                    drawCircle(p.accentStart.copy(alpha = 0.6f * (1f - t)), radius = maxR * (0.33f + 0.67f * t), style = stroke)
                }
            } else {
                drawCircle(p.accentStart.copy(alpha = if (active) 0.5f else 0.2f), radius = maxR * 0.6f, style = stroke)
            }
        }
        Icon(Icons.Default.Radar, contentDescription = null, tint = if (active) p.accentStart else p.textSecondary, modifier = Modifier.size(28.dp))
    }
}
