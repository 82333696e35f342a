/*
 * Shows a reaction-time game as one tappable coloured box whose colour and text follow a string
 * phase, with the best time above it. All state lives in remembered holders here. The single
 * ReactionSpeedTapAction receives every holder and the coroutine scope, so phase changes and
 * timing happen there while this composable only renders them.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Reaction speed: tap to start, wait for green, then tap as fast as you can. */
@Composable
fun ReactionSpeedMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val scope = rememberCoroutineScope()
    // The phase is a plain string. Any value other than WAIT, GO or DONE, including the initial
    // IDLE, renders the start prompt.
    val state = remember { mutableStateOf("IDLE") }
    val goTime = remember { mutableLongStateOf(0L) }
    val lastMs = remember { mutableLongStateOf(0L) }
    // 0 means there is no record yet, which switches the heading to the no-record text.
    val bestMs = remember { mutableLongStateOf(0L) }
    val (color, label) = when (state.value) {
        "WAIT" -> Color(0xFFEF4444) to "صبر کنید... وقتی سبز شد بزنید!"
        "GO" -> Color(0xFF22C55E) to "الان بزنید!"
        "DONE" -> Color(0xFF3B82F6) to "${lastMs.longValue} میلی‌ثانیه\nبرای تکرار لمس کنید"
        else -> palette.accentStart to "برای شروع لمس کنید"
    }
    GameMiniAppColumn {
        item { MiniAppHeader("تست سرعت واکنش", onBack) }
        item {
            GlassCard(cornerRadius = 22.dp) {
                Text(
                    if (bestMs.longValue > 0L) "بهترین رکورد: ${bestMs.longValue} میلی‌ثانیه" else "هنوز رکوردی ثبت نشده",
                    color = palette.textPrimary, fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(10.dp))
                // The whole box is the tap target. The action is remembered once with the same
                // holders, so recompositions reuse one instance. Its coroutines run in a scope
                // that is cancelled when the game leaves composition.
                Box(
                    Modifier.fillMaxWidth().height(240.dp).clip(RoundedCornerShape(20.dp)).background(color)
                        .clickable(onClick = remember { ReactionSpeedTapAction(scope, state, goTime, lastMs, bestMs) }),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(label, color = Color.White, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
                }
            }
        }
    }
}
