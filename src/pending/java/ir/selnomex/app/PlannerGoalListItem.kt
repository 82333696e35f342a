package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

class PlannerGoalListItem(
    private val items: List<PlannerGoalItem>,
    private val context: Context,
    private val goalsState: MutableState<List<PlannerGoalItem>>,
    private val palette: GlassPalette
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Horizon names match exactly and case-sensitively, so "daily" or an empty horizon falls
        // through to the target-date label.
        val goal = items[index]
        // Horizon label; goals without a fixed horizon show their target date
        val label = when (goal.horizon) {
            "DAILY" -> "روزانه"
            "WEEKLY" -> "هفتگی"
            "MONTHLY" -> "ماهانه"
            "SEASONAL" -> "فصلی"
            "YEARLY" -> "سالانه"
            else -> "تا ${goal.targetDate}"
        }
        // The card receives the resolved label rather than the raw horizon.
        GlassCard(radius = 16.dp, contentPadding = PaddingValues(10.dp)) {
            PlannerGoalCardContent(goal, context, goalsState, palette, label)
        }
    }
}
