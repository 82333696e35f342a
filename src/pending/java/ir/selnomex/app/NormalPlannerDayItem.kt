package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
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
import androidx.compose.ui.unit.dp

/** LazyColumn item with the hourly planner form for the selected day. */
internal class NormalPlannerDayItem(
    private val curJy: Int,
    private val curJm: Int,
    private val selectedDay: MutableIntState,
    private val jalaliMonths: List<String>,
    private val palette: GlassPalette,
    private val context: Context,
    private val blocks: MutableState<List<PlannerBlock>>
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Draft inputs use remember with no key, so typed text stays when selectedDay changes.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Day key joins the numbers without zero padding, e.g. curJy=1, curJm=2, day 3 gives
        // "1_2_3".
        val dayKey = "${curJy}_${curJm}_${selectedDay.intValue}"
        var hr by remember { mutableStateOf("08:00") }
        var task by remember { mutableStateOf("") }
        GlassCard(Modifier, 20.dp) {
            // curJm is 1-based and must be within jalaliMonths, or this lookup throws.
            Text(
                "برنامه ساعتی روز ${selectedDay.intValue} ${jalaliMonths[curJm - 1]}",
                color = palette.accentStart,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                GlassTextField(
                    hr,
                    { hr = it },
                    "ساعت (مثلاً 09:00)",
                    Modifier.weight(0.45f)
                )
                GlassTextField(task, { task = it }, "کار این ساعت...", Modifier.weight(1f))
            }
            Spacer(Modifier.height(8.dp))
            LiquidButton(
                "ثبت در برنامه روزانه",
                {
                    // A blank task adds nothing. The time is stored as typed, only trimmed.
                    if (task.isNotBlank()) {
                        // A new list is assigned rather than mutated, so the state change triggers
                        // recomposition.
                        val nb = blocks.value + PlannerBlock(
                            dayKey = dayKey,
                            timeLabel = hr.trim(),
                            title = task.trim()
                        )
                        blocks.value = nb
                        // The whole list is saved again after each addition.
                        AloPlannerStore.saveBlocks(context, nb)
                        // Only the task is cleared, so the next entry reuses the same hour.
                        task = ""
                    }
                },
                Modifier.fillMaxWidth(),
                Icons.Default.Add
            )
        }
    }
}
