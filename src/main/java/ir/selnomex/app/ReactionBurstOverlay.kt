/*
 * Draws a short burst of three hearts each time the count it is given changes, driven by one
 * Animatable that restarts on each change.
 */
package ir.selnomex.app

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.sp

/**
 * Hearts that fly up and fade over a bubble each time [burstCount] grows (a double tap or a heart
 * swipe). At 0 nothing is drawn.
 */
@Composable
fun ReactionBurstOverlay(burstCount: Int, modifier: Modifier = Modifier) {
    if (burstCount <= 0) return
    // Starts at 1 so that nothing is drawn before the effect first runs.
    val progress = remember { Animatable(1f) }
    // Keyed on burstCount, so each new value cancels the running animation, snaps back to 0 and
    // runs to 1 over 700 ms.
    LaunchedEffect(burstCount) {
        progress.snapTo(0f)
        progress.animateTo(1f, tween(700))
    }
    val p = progress.value
    if (p >= 1f) return
    Box(modifier) {
        for (i in -1..1) {
            Text(
                "❤️",
                Modifier.graphicsLayer {
                    // The three hearts spread left, centre and right. For example, at p = 0.5 they
                    // sit at x = -23, 0 and 23 px and y = -45 px, with scale 1.1 and alpha 0.5.
                    translationX = i * 46f * p
                    translationY = -90f * p
                    scaleX = 0.6f + p
                    scaleY = 0.6f + p
                    alpha = 1f - p
                },
                fontSize = 26.sp,
            )
        }
    }
}
