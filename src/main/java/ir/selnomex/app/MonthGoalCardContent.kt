/*
 * Shows the goal section for the next month inside a column: a bold accent heading with the next
 * month's name and year (nextJy), a smaller secondary-coloured note, and a text field bound to
 * monthGoal. Each edit updates the shared state and is then written to AloPlannerStore under
 * nextMonthKey, so the stored goal follows the field.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.MonthGoalCardContent(
    nextMonthName: String,
    nextJy: Int,
    palette: GlassPalette,
    monthGoal: MutableState<String>,
    context: Context,
    nextMonthKey: String,
) {
    Text(
        "برنامه‌ریزی ماهانه برای ماه آینده: $nextMonthName $nextJy 🗓️",
        color = palette.accentStart,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleSmall
    )
    Spacer(Modifier.height(4.dp))
    Text(
        "برنامه‌ریزی ماهانه همیشه برای ماه بعدی تنظیم می‌شود تا از روز اول ماه با نظم کامل شروع کنید.",
        color = palette.textSecondary,
        style = MaterialTheme.typography.labelSmall
    )
    Spacer(Modifier.height(8.dp))
    // The callback sets monthGoal first, so recomposition shows the new text. It then saves on
    // each change, with no batching.
    GlassTextField(
        monthGoal.value,
        { monthGoal.value = it; AloPlannerStore.saveNextMonthGoal(context, nextMonthKey, it) },
        "هدف اصلی ماه $nextMonthName..."
    )
}
