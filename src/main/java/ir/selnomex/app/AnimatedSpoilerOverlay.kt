/*
 * Draws a tappable placeholder box over a hidden spoiler. The box size is estimated from the
 * character count, and random dots inside pulse between two opacity levels, all driven by one
 * infinite transition.
 */
package ir.selnomex.app

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import kotlin.random.Random

/**
 * Covers a hidden spoiler with twinkling dots, sized roughly to its [textLength] characters
 * (about 34 to a line); a tap calls [onReveal].
 */
@Composable
fun AnimatedSpoilerOverlay(textLength: Int, onReveal: () -> Unit) {
    val color = LocalGlassPalette.current.textSecondary
    val twinkle by rememberInfiniteTransition(label = "spoiler").animateFloat(
        0.2f, 0.9f, infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "spoiler_twinkle"
    )
    // Dot positions are fractions of the box. They are drawn up once per textLength and scaled to
    // the canvas size on every frame. There are three per character with the count clamped: 5
    // characters give 24 dots and 200 give 360.
    val dots = remember(textLength) { List(textLength.coerceIn(8, 120) * 3) { Offset(Random.nextFloat(), Random.nextFloat()) } }
    Canvas(
        Modifier
            .width((textLength * 7).coerceIn(60, 240).dp)
            .height(((textLength / 34 + 1) * 20).coerceAtMost(120).dp)
            .clip(RoundedCornerShape(6.dp))
            .background(color.copy(alpha = 0.18f))
            .clickable(onClick = onReveal)
    ) {
        dots.forEachIndexed { i, d ->
            val a = if (i % 2 == 0) twinkle else 1.1f - twinkle
            drawCircle(color.copy(alpha = a.coerceIn(0f, 1f)), 1.6.dp.toPx(), Offset(d.x * size.width, d.y * size.height))
        }
    }
}
