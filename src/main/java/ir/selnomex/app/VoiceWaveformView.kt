/*
 * Draws 18 rounded vertical bars centred on a 96 by 24 dp canvas. Each bar's height comes from a
 * fixed shape for its index, and while playing it is scaled by a sine wave whose phase loops from
 * 0 to 2π every 900 ms.
 */
package ir.selnomex.app

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import kotlin.math.absoluteValue
import kotlin.math.sin

/** A voice message's bars: still while it is stopped, moving while [isPlaying]. */
@Composable
fun VoiceWaveformView(isPlaying: Boolean, color: Color) {
    val phase by rememberInfiniteTransition(label = "voice_wave").animateFloat(
        0f, 6.28318f, infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Restart), label = "voice_wave_phase"
    )
    Canvas(Modifier.size(width = 96.dp, height = 24.dp)) {
        val bars = 18
        val slot = size.width / bars
        for (i in 0 until bars) {
            // Fixed for each index and between 0.3 and 0.9 of the height; bar 0 gets the minimum,
            // 0.3, since sin(0) is 0.
            val shape = 0.3f + 0.6f * sin(i * 1.7f).absoluteValue
            // While playing, the factor runs from 0.55 to 1, so a bar never drops below 55% of its
            // still height; the i * 0.6 offset makes the peak travel along the bars.
            val frac = if (isPlaying) shape * (0.55f + 0.45f * sin(phase + i * 0.6f).absoluteValue) else shape
            val cx = i * slot + slot / 2
            val half = size.height * frac / 2
            // The stroke is half a slot wide: at 96 dp the slot is about 5.3 dp, so each bar is
            // about 2.7 dp.
            drawLine(color, Offset(cx, size.height / 2 - half), Offset(cx, size.height / 2 + half), strokeWidth = slot * 0.5f, cap = StrokeCap.Round)
        }
    }
}
