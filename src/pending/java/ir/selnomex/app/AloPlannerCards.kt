package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

// ─── Hub cards ───────────────────────────────────────────────────────────────

/** Card of the free planner: week, month and next month's goals. */
@Composable
internal fun HubHeaderCard(palette: GlassPalette, onOpenNormal: () -> Unit) {
    GlassCard(cornerRadius = 22.dp, highlight = true) {
        Text("📅 برنامه‌ریزی عادی", color = palette.accentStart, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(4.dp))
        Text(
            "تقویم شمسی ماه، هدف و یادداشت روزهای هفته و برنامه‌ریزی ماه آینده.",
            color = palette.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(10.dp))
        LiquidButton(text = "ورود به برنامه‌ریزی عادی", onClick = onOpenNormal, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * Card of the pro planner. Only a VIP session opens it; any other account is sent to the
 * subscription screen.
 */
@Composable
internal fun HubActionsCard(
    isVip: Boolean,
    onOpenSubscription: () -> Unit,
    onOpenPro: () -> Unit,
    context: Context,
    palette: GlassPalette
) {
    GlassCard(cornerRadius = 22.dp, elevated = true) {
        Text("✨ برنامه‌ریزی حرفه‌ای", color = palette.accentStart, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(4.dp))
        Text(
            "بلوک‌های ساعت و دقیقه با رنگ‌بندی، اهداف چندافقی، آب، خرید، پس‌انداز، ورزش و نمودار عملکرد.",
            color = palette.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(10.dp))
        if (isVip) {
            LiquidButton(text = "ورود به برنامه‌ریزی حرفه‌ای", onClick = onOpenPro, modifier = Modifier.fillMaxWidth())
        } else {
            LiquidButton(
                text = "مخصوص الو پلاس — مشاهده اشتراک",
                onClick = {
                    Toast.makeText(context, "برنامه‌ریزی حرفه‌ای مخصوص اشتراک الو پلاس است ✨", Toast.LENGTH_SHORT).show()
                    onOpenSubscription()
                },
                modifier = Modifier.fillMaxWidth(),
                icon = Icons.Default.Lock
            )
        }
    }
}

/** Today's Jalali date and how much the planner holds. */
@Composable
internal fun HubFooterCard(context: Context, palette: GlassPalette) {
    val blocks = remember { AloPlannerStore.getBlocks(context) }
    val goals = remember { AloPlannerStore.getGoals(context) }
    GlassCard(cornerRadius = 18.dp, quiet = true) {
        Text("امروز: ${JalaliCalendar.todayShortJalali()}", color = palette.textPrimary, style = MaterialTheme.typography.labelLarge)
        Spacer(Modifier.height(4.dp))
        Text(
            "${blocks.size} برنامه (${blocks.count { it.done }} انجام‌شده) • ${goals.size} هدف (${goals.count { it.done }} انجام‌شده)",
            color = palette.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

// ─── Normal planner ──────────────────────────────────────────────────────────

/** The week's goal; each edit is saved at once. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun NormalGoalCard(
    palette: GlassPalette,
    isVip: Boolean,
    goal: String,
    context: Context,
    onChanged: (String) -> Unit
) {
    GlassCard(cornerRadius = 22.dp, highlight = true) {
        Text("🎯 هدف این هفته", color = palette.accentStart, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(8.dp))
        GlassTextField(
            value = goal,
            onValueChange = {
                onChanged(it)
                AloPlannerStore.saveWeeklyGoal(context, it)
            },
            placeholder = "هدف اصلی این هفته..."
        )
    }
}

/** One day of the week with its note, stored under the day's index. */
@Composable
internal fun ColumnScope.NormalPlannerWeekCardContent(
    weekDays: List<String>,
    week: Int,
    palette: GlassPalette,
    weeklyNote: MutableState<String>,
    context: Context
) {
    Text(weekDays[week], color = palette.accentStart, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
    Spacer(Modifier.height(6.dp))
    GlassTextField(
        value = weeklyNote.value,
        onValueChange = {
            weeklyNote.value = it
            AloPlannerStore.saveWeeklyDayNote(context, week, it)
        },
        placeholder = "برنامه ${weekDays[week]}..."
    )
}

/** One block of the day plan: done box, time and task, delete. */
@Composable
internal fun ColumnScope.PlannerBlockContent(
    b: PlannerBlock,
    palette: GlassPalette,
    context: Context,
    blocks: MutableState<List<PlannerBlock>>
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = b.done, onCheckedChange = SetBlockDone(context, blocks, b))
        Text(b.timeLabel, color = palette.accentStart, style = MaterialTheme.typography.labelLarge)
        Spacer(Modifier.width(8.dp))
        Text(
            b.title,
            Modifier.weight(1f),
            color = palette.textPrimary,
            style = MaterialTheme.typography.bodyMedium,
            textDecoration = if (b.done) TextDecoration.LineThrough else null
        )
        IconButton(onClick = RemoveBlock(context, blocks, b), content = AloPlannerScreenComposables.lambda_1)
    }
}

/** One block of the pro plan, marked with its tag colour; it can be bookmarked. */
@Composable
internal fun ColumnScope.PlannerBlockCardContent(
    blockColor: Color,
    block: PlannerBlock,
    context: Context,
    blocksState: MutableState<List<PlannerBlock>>,
    palette: GlassPalette
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.width(5.dp).height(38.dp).clip(CircleShape).background(blockColor))
        Checkbox(checked = block.done, onCheckedChange = SetBlockDone(context, blocksState, block))
        Column(Modifier.weight(1f)) {
            Text(
                block.title,
                color = palette.textPrimary,
                style = MaterialTheme.typography.bodyMedium,
                textDecoration = if (block.done) TextDecoration.LineThrough else null
            )
            Text("${block.timeLabel} • ${block.category}", color = blockColor, style = MaterialTheme.typography.labelSmall)
        }
        IconButton(onClick = ToggleBookmark(context, blocksState, block)) { PlannerBookmarkIcon(block, palette) }
        IconButton(onClick = RemoveBlock(context, blocksState, block), content = AloPlannerScreenComposables.lambda_2)
    }
}

/** One goal: done box, title with its horizon label, delete. */
@Composable
internal fun ColumnScope.PlannerGoalCardContent(
    goal: PlannerGoalItem,
    context: Context,
    goalsState: MutableState<List<PlannerGoalItem>>,
    palette: GlassPalette,
    label: String
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = goal.done, onCheckedChange = { toggleGoalDone(context, goalsState, goal, it) })
        Column(Modifier.weight(1f)) {
            Text(
                goal.title,
                color = palette.textPrimary,
                style = MaterialTheme.typography.bodyMedium,
                textDecoration = if (goal.done) TextDecoration.LineThrough else null
            )
            Text(label, color = palette.accentStart, style = MaterialTheme.typography.labelSmall)
        }
        IconButton(onClick = { deleteGoal(context, goalsState, goal) }, content = AloPlannerScreenComposables.lambda_3)
    }
}

// ─── Pro planner ─────────────────────────────────────────────────────────────

/** Horizon chips of the goal form; the first value of each pair is what gets selected. */
@OptIn(ExperimentalMaterial3Api::class)
internal fun LazyListScope.horizonChips(
    horizons: List<Pair<String, String>>,
    horizon: String,
    onSelect: (String) -> Unit
) {
    items(horizons) { (key, label) ->
        FilterChip(selected = horizon == key, onClick = { onSelect(key) }, label = { Text(label) })
    }
}

/**
 * Today's glasses of water (8 fill the bar). The store clamps the count to 0..12 and the state
 * takes back what was stored.
 */
internal class ProPlannerWaterCardContent(
    private val waterCount: MutableIntState,
    private val palette: GlassPalette,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val set = { n: Int ->
            AloPlannerStore.setWaterGlasses(context, n)
            waterCount.intValue = AloPlannerStore.getWaterGlasses(context)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.WaterDrop, contentDescription = null, tint = Color(0xFF06B6D4))
            Spacer(Modifier.width(6.dp))
            Text("آب امروز: ${waterCount.intValue} از ۸ لیوان", color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
        }
        Spacer(Modifier.height(8.dp))
        LinearProgressIndicator(
            progress = { (waterCount.intValue / 8f).coerceIn(0f, 1f) },
            modifier = Modifier.fillMaxWidth().height(6.dp).clip(CircleShape),
            color = Color(0xFF06B6D4)
        )
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            LiquidButton(text = "−", onClick = { set(waterCount.intValue - 1) }, secondary = true)
            LiquidButton(text = "+ یک لیوان", onClick = { set(waterCount.intValue + 1) }, modifier = Modifier.weight(1f))
        }
    }
}

/** Savings card of the pro planner; its form text lives while the item stays composed. */
@Composable
internal fun LazyItemScope.ProSavingsCard(
    context: Context,
    savings: MutableState<List<SavingsGoalItem>>,
    palette: GlassPalette
) {
    val savTitle = remember { mutableStateOf("") }
    val savTarget = remember { mutableStateOf("") }
    GlassCard(cornerRadius = 20.dp) {
        SavingsGoalsCardContent(savTitle, savTarget, context, savings, palette)
    }
}

/** Sport form of the pro planner; intensity starts at the store's default, "متوسط". */
@Composable
internal fun LazyItemScope.ProSportCard(context: Context, sports: MutableState<List<SportLogItem>>) {
    val sName = remember { mutableStateOf("") }
    val sMin = remember { mutableStateOf("") }
    val sInt = remember { mutableStateOf("متوسط") }
    GlassCard(cornerRadius = 20.dp) {
        SportFormContent(sName, sMin, sInt, context, sports)
    }
}

/** Sessions and minutes in all, and today's minutes. */
@Composable
internal fun ProSportSummaryCard(sports: List<SportLogItem>, palette: GlassPalette) {
    val today = JalaliCalendar.todayShortJalali()
    GlassCard(cornerRadius = 18.dp, quiet = true) {
        Text(
            "🏃 ${sports.size} جلسه • ${sports.sumOf { it.minutes }} دقیقه در کل",
            color = palette.textPrimary,
            style = MaterialTheme.typography.titleSmall
        )
        Text(
            "امروز: ${sports.filter { it.dateLabel == today }.sumOf { it.minutes }} دقیقه",
            color = Color(0xFF10B981),
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/** One logged sport session. */
@Composable
internal fun ColumnScope.SportLogCardContent(log: SportLogItem, palette: GlassPalette) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.FitnessCenter, contentDescription = null, tint = Color(0xFF10B981), modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Text(log.sportName, color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium)
            Text("${log.minutes} دقیقه • ${log.intensity}", color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
        }
        Text(log.dateLabel, color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
    }
}
