package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp

/**
 * One week's goal card for next month. expandedWeek is shared across weeks.
 */
@Composable
fun LazyItemScope.PlannerWeekGoalItem(
    items: List<Int>,
    index: Int,
    nextMonthKey: String,
    context: Context,
    weekDays: List<String>,
    expandedWeek: MutableIntState,
    nextMonthName: String,
    palette: GlassPalette
) {
    // The week number, used both as the remember key and as the store lookup key.
    val w = items[index]
    // Reloaded from the store whenever the target month or week changes
    val weekGoal = remember(nextMonthKey, w) {
        mutableStateOf(AloPlannerStore.getNextMonthWeekGoal(context, nextMonthKey, w))
    }
    // Gets the week's own goal state along with the shared expansion state.
    GlassCard(
        cornerRadius = 20.dp,
        content = weekPlannerContent(context, palette, w, weekDays, nextMonthKey, weekGoal, expandedWeek, nextMonthName)
    )
}
