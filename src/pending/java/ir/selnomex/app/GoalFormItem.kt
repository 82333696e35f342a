package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.GoalFormItem(
    palette: GlassPalette,
    context: Context,
    goals: MutableState<List<PlannerGoalItem>>
) {
    // فرم ساده افزودن — چندین هدف در هر بازه
    var horizon by remember { mutableStateOf("DAILY") }
    var gTitle by remember { mutableStateOf("") }
    // Stays across horizon changes; it is saved as trimmed text and never checked as a date.
    var deadlineDate by remember { mutableStateOf("1405/12/29") }
    // The first value of each pair is what horizon holds and what gets saved; "DEADLINE" must
    // match the checks below.
    val horizons = listOf(
        "DAILY" to "روزانه", "WEEKLY" to "هفتگی", "MONTHLY" to "ماهانه",
        "SEASONAL" to "فصلی", "YEARLY" to "سالانه", "DEADLINE" to "تا تاریخ مشخص"
    )

    GlassCard(padding = 22.dp, highlight = true) {
        Text(
            "ثبت هدف جدید (چندین هدف در هر بازه)",
            color = palette.accentStart,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(Modifier.height(6.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            horizonChips(horizons, horizon) { horizon = it }
        }
        Spacer(Modifier.height(8.dp))
        GlassTextField(
            value = gTitle,
            onValueChange = { gTitle = it },
            placeholder = "عنوان هدف..."
        )
        if (horizon == "DEADLINE") {
            Spacer(Modifier.height(6.dp))
            GlassTextField(
                value = deadlineDate,
                onValueChange = { deadlineDate = it },
                placeholder = "تاریخ هدف شمسی (مثلاً 1405/12/29)"
            )
        }
        Spacer(Modifier.height(8.dp))
        LiquidButton("افزودن هدف 🎯", {
            // A blank title adds nothing and keeps the fields as they are.
            if (gTitle.isBlank()) return@LiquidButton
            val item = PlannerGoalItem(
                horizon = horizon,
                title = gTitle.trim(),
                targetDate = if (horizon == "DEADLINE") deadlineDate.trim() else "" // فقط برای DEADLINE
            )
            // The newest goal goes first; a new list is assigned so the state changes, and that
            // same list is then saved.
            val list = listOf(item) + goals.value
            goals.value = list
            AloPlannerStore.saveGoals(context, list)
            // Only the title is cleared, so several goals can be added to one horizon in a row.
            gTitle = ""
        }, Modifier.fillMaxWidth())
    }
}
