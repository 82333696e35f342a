/*
 * Builds the body of one week's card in next-month planning: a tappable header, a weekly goal
 * field and, when open, one goal field per weekday. Expansion is a single shared int holding the
 * open week's number; tapping sets it to w, or back to 0 if w was already open, so opening one
 * week closes any other card sharing that state. Every edit updates local state first and then
 * saves through AloPlannerStore, keyed by nextMonthKey, week w and, for days, the day index.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// محتوای کارت هدف هفته در برنامه‌ریزی ماه بعد؛ با لمس سرتیتر، اهداف روزهای هفته باز یا بسته می‌شود
internal fun weekPlannerContent(
    context: Context,
    palette: GlassPalette,
    w: Int,
    weekDays: List<String>,
    nextMonthKey: String,
    wGoal: MutableState<String>,
    expandedWeek: MutableIntState,
    nextMonthName: String
): @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { expandedWeek.intValue = if (expandedWeek.intValue == w) 0 else w },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("هفته $w ماه $nextMonthName", color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        // The arrow points up exactly when the day rows below are shown, since both test
        // expandedWeek against w.
        Icon(
            imageVector = if (expandedWeek.intValue == w) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            tint = palette.accentStart
        )
    }
    Spacer(Modifier.height(6.dp))

    GlassTextField(
        value = wGoal.value,
        onValueChange = {
            wGoal.value = it
            AloPlannerStore.saveNextMonthWeekGoal(context, nextMonthKey, w, it)
        },
        label = "هدف هفته $w..."
    )

    if (expandedWeek.intValue == w) {
        Spacer(Modifier.height(8.dp))
        // The zero-based position di, not the day name, is part of the storage key, so reordering
        // weekDays would attach saved goals to different days.
        weekDays.forEachIndexed { di, dayName ->
            val dGoal = remember(nextMonthKey, w, di) {
                // Keyed remember reads the stored goal once per month, week and day, keeping typed
                // text across recompositions and reloading when any key changes.
                mutableStateOf(AloPlannerStore.getNextMonthWeekDayGoal(context, nextMonthKey, w, di))
            }
            Row(modifier = Modifier.padding(vertical = 3.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // A fixed label width keeps every day's field starting at the same offset.
                Text(dayName, modifier = Modifier.width(56.dp), color = palette.accentStart, style = MaterialTheme.typography.labelSmall)
                GlassTextField(
                    value = dGoal.value,
                    onValueChange = {
                        dGoal.value = it
                        AloPlannerStore.saveNextMonthWeekDayGoal(context, nextMonthKey, w, di, it)
                    },
                    label = "هدف روز $dayName...",
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
