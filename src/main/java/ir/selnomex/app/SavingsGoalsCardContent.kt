/*
 * Shows a savings-goal form and the list of goals inside the caller's column, reading and writing
 * only the state objects the caller passes in. The two text fields edit the title and target text.
 * The create button turns them into a new goal, and each goal row shows its progress and a deposit
 * button. Every change builds a new list, assigns it to savings.value, and then hands that same
 * list to AloPlannerStore.saveSavings, so the screen and the stored data change together.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.SavingsGoalsCardContent(
    savTitle: MutableState<String>,
    savTarget: MutableState<String>,
    context: Context,
    savings: MutableState<List<SavingsGoalItem>>,
    palette: GlassPalette,
) {
    Text(
        "💰 پس‌انداز و اهداف مالی",
        color = Color(0xFF10B981),
        style = MaterialTheme.typography.titleSmall,
    )
    Spacer(Modifier.height(6.dp))
    GlassTextField(
        savTitle.value,
        { savTitle.value = it },
        "هدف پس‌انداز (مثلاً خرید لپ‌تاپ)",
    )
    Spacer(Modifier.height(6.dp))
    GlassTextField(
        savTarget.value,
        { savTarget.value = it },
        "مبلغ هدف (تومان)",
    )
    Spacer(Modifier.height(8.dp))
    LiquidButton(
        "ایجاد قلک پس‌انداز",
        {
            // Empty or non-numeric text parses to 0, which the check below rejects, as does a
            // negative target; for example, "12a" creates nothing.
            val target = savTarget.value.toLongOrNull() ?: 0L
            if (savTitle.value.isNotBlank() && target > 0L) {
                // The new goal is put before the existing ones, so the newest goal is listed
                // first.
                val list = listOf(
                    SavingsGoalItem(title = savTitle.value.trim(), targetToman = target),
                ) + savings.value
                savings.value = list
                AloPlannerStore.saveSavings(context, list)
                // The fields are cleared only after a goal is created, so invalid input stays in
                // place for editing.
                savTitle.value = ""
                savTarget.value = ""
            }
        },
        Modifier.fillMaxWidth(),
    )
    for (g in savings.value) {
        // Raising the divisor to at least 1 avoids dividing by a zero target; saved 300000 of
        // 1200000 gives 0.25, and the clamp keeps the bar within 0 to 1.
        val coerceIn = (g.savedToman.toFloat() / g.targetToman.coerceAtLeast(1L)).coerceIn(0f, 1f)
        Column(Modifier.fillMaxWidth().padding(top = 10.dp)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    g.title,
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    "${g.savedToman} / ${g.targetToman} ت",
                    color = Color(0xFF10B981),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Spacer(Modifier.height(4.dp))
            LinearProgressIndicator(
                progress = { coerceIn },
                modifier = Modifier.fillMaxWidth().height(6.dp).clip(CircleShape),
            )
            TextButton(
                onClick = {
                    // Each deposit adds a tenth of the target (at least 50,000), capped at the target.
                    val step = (g.targetToman / 10L).coerceAtLeast(50000L)
                    val list = savings.value.map {
                        // Only the goal with the tapped goal's id changes, and its saved amount is
                        // read from the current list rather than from g.
                        if (it.id == g.id) {
                            // A target of 200000 gives a step raised to 50000, so a goal at 180000
                            // stops at 200000, while a target of 1200000 adds 120000 per tap.
                            it.copy(savedToman = (it.savedToman + step).coerceAtMost(it.targetToman))
                        } else {
                            it
                        }
                    }
                    savings.value = list
                    AloPlannerStore.saveSavings(context, list)
                },
            ) {
                Text("+")
            }
        }
    }
}
