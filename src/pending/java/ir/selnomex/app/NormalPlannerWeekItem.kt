package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

/**
 * Renders the week card for list index i; the value at items[i] is the week number handed to the
 * store and the card.
 */
class NormalPlannerWeekItem(
    private val items: List<Int>,
    private val context: Context,
    private val weekDays: List<String>,
    private val palette: GlassPalette
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val week = items[i]
        val ctx = context
        val wDays = weekDays
        val pal = palette

        // Keyed on week, so the stored note is read again only when this slot shows another week;
        // otherwise the state survives recomposition.
        val weeklyNoteState = remember(week) {
            androidx.compose.runtime.mutableStateOf(AloPlannerStore.getWeeklyDayNote(ctx, week))
        }
    
        GlassCard(padding = PaddingValues(12.dp), cornerRadius = 16.dp) {
            NormalPlannerWeekCardContent(
                weekDays = wDays,
                week = week,
                palette = pal,
                weeklyNote = weeklyNoteState,
                context = ctx
            )
        }
    }
}
