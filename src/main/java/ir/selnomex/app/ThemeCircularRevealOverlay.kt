package ir.selnomex.app

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import kotlin.math.hypot

/**
 * The circular reveal drawn over the app when the theme changes: each time tick goes up, a circle
 * of color grows from the top centre until it covers the screen and fades out as it grows. Tick 0
 * (the first composition) draws nothing, and with reduce motion on there is no reveal.
 */
@Composable
fun ThemeCircularRevealOverlay(tick: Int, color: Color) {
    val progress = remember { Animatable(1f) }
    val reduceMotion = LocalGlassPalette.current.reduceMotion
    LaunchedEffect(tick) {
        if (tick == 0 || reduceMotion) return@LaunchedEffect
        progress.snapTo(0f)
        progress.animateTo(1f, tween(AloMotion.LONG_MS + 180, easing = AloMotion.easeOut))
    }
    val t = progress.value
    if (t >= 1f) return
    Canvas(Modifier.fillMaxSize()) {
        val origin = Offset(size.width / 2f, 0f)
        drawCircle(color.copy(alpha = 0.35f * (1f - t)), radius = hypot(size.width / 2f, size.height) * t, center = origin)
    }
}
