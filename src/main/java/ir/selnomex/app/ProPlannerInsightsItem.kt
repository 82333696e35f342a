/*
 * Renders a glass summary card that turns the shared block, goal, sport and water states into four
 * progress factors from 0 to 1. It draws those factors as a bar chart with percent labels
 * underneath. Everything is recomputed from the states' current values on each recomposition, and
 * the states are only read, never written. Category counts from the blocks pick the most and least
 * frequent category for two text lines. The local scope toggle only changes the title and which
 * button shows a check, because no bar value depends on it.
 */
package ir.selnomex.app

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/* ═══════════════════════════════ کارت نمودار حرفه‌ای ═══════════════════════════════ */

@Composable
fun ProPlannerInsightsItem(
    blocks: MutableState<List<PlannerBlock>>,
    goals: MutableState<List<PlannerGoalItem>>,
    sports: MutableState<List<SportLogItem>>,
    water: MutableIntState,
    palette: GlassPalette
) {
    // Remembered so the chosen scope survives recomposition; it starts on the first of the three
    // button labels.
    var chartScope by remember { mutableStateOf("هفتگی") }

    val doneBlocks = blocks.value.count { it.done }
    // Clamping the divisor to at least 1 keeps the ratio defined for an empty list: no blocks
    // gives 0 / 1 = 0 rather than NaN.
    val totalBlocks = blocks.value.size.coerceAtLeast(1)
    val doneGoals = goals.value.count { it.done }
    val totalGoals = goals.value.size.coerceAtLeast(1)

    val categoryStats = blocks.value.groupingBy { it.category }.eachCount()
    // On a tie the first entry with that count wins, and with a single category busiest and least
    // are the same. With no blocks, both show the fallback text.
    val busiest = categoryStats.maxByOrNull { it.value }?.key ?: "ثبت نشده"
    val least = categoryStats.minByOrNull { it.value }?.key ?: "ثبت نشده"

    val totalSportMin = sports.value.sumOf { it.minutes }
    // Progress toward 300 minutes, capped at 1: 150 minutes gives 0.5, and 450 minutes gives 1.
    val sportFactor = (totalSportMin / 300f).coerceIn(0f, 1f)
    // Same capped pattern with 8 units, so 4 gives 0.5.
    val waterFactor = (water.intValue / 8f).coerceIn(0f, 1f)
    val tasksFactor = doneBlocks / totalBlocks.toFloat()
    val goalsFactor = doneGoals / totalGoals.toFloat()

    GlassCard(Modifier, 24.dp, true) {
        Text("📊 نمودار جامع عملکرد ($chartScope)", color = palette.accentStart, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(listOf("هفتگی", "ماهانه", "سالانه")) { scope ->
                val on = chartScope == scope
                GlassSecondaryButton(
                    text = scope,
                    onClick = { chartScope = scope },
                    palette = palette,
                    modifier = Modifier.height(34.dp),
                    icon = if (on) Icons.Outlined.Check else null
                )
            }
        }
        Spacer(Modifier.height(14.dp))
        val bars = listOf(
            Triple("برنامه", tasksFactor, Color(0xFF7C3AED)),
            Triple("اهداف", goalsFactor, Color(0xFF0EA5E9)),
            Triple("ورزش", sportFactor, Color(0xFF10B981)),
            Triple("آب", waterFactor, Color(0xFF06B6D4))
        )
        Canvas(modifier = Modifier.fillMaxWidth().height(120.dp)) {
            val w = size.width
            val h = size.height
            // Each bar gets a slot two bar-widths wide. With 400 px and four bars, barW is 50, so
            // bar 1 starts at 50 × 2.5 = 125 and is 45 wide.
            val barW = w / (bars.size * 2f)
            bars.forEachIndexed { i, (_, f, c) ->
                val barH = f * h * 0.9f
                drawRoundRect(c.copy(alpha = 0.85f), topLeft = Offset(barW * (i * 2 + 0.5f), h - barH), size = androidx.compose.ui.geometry.Size(barW * 0.9f, barH), cornerRadius = androidx.compose.ui.geometry.CornerRadius(8f, 8f))
            }
        }
        Spacer(Modifier.height(6.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
            bars.forEach { (label, f, _) ->
                Text("$label ${(f * 100).toInt()}%", color = palette.textPrimary, style = MaterialTheme.typography.labelSmall)
            }
        }
        HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp), color = palette.divider)
        Text("🏆 بیشترین تمرکز روی: $busiest", color = Color(0xFF10B981), style = MaterialTheme.typography.bodySmall)
        Text("📌 کمترین فعالیت روی: $least", color = Color(0xFFF59E0B), style = MaterialTheme.typography.bodySmall)
        // Uses the raw list sizes, so empty lists show 0 here even though the ratios divided by 1.
        Text("✅ کارهای انجام‌شده: $doneBlocks از ${blocks.value.size} | اهداف: $doneGoals از ${goals.value.size}", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
