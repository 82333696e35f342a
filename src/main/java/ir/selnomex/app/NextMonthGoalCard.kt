/*
 * Wraps the next-month goal content in an elevated glass card with 22dp corners for a lazy list
 * row, passing every argument through unchanged.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.NextMonthGoalCard(
    nextMonthName: String,
    nextJy: Int,
    palette: GlassPalette,
    monthGoal: MutableState<String>,
    context: Context,
    nextMonthKey: String,
) {
    GlassCard(cornerRadius = 22.dp, elevated = true) {
        // MonthGoalCardContent extends ColumnScope, so it can be called only inside GlassCard's
        // content lambda.
        MonthGoalCardContent(nextMonthName, nextJy, palette, monthGoal, context, nextMonthKey)
    }
}
