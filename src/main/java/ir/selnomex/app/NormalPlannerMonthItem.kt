/*
 * Draws one month's day grid inside a GlassCard, headed by the month name, year and today's date.
 * Days 1..daysInMonth are split into rows of seven. Every cell reads the selectedDay state shared
 * with the caller, and a tap writes to it. Because of that shared state, one tap recomposes the
 * grid, so the filled highlight moves to the tapped day.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Month calendar card: days in rows of seven, today tinted, the selected day filled.
@Composable
internal fun NormalPlannerMonthItem(
    jalaliMonths: List<String>,
    curJm: Int,
    curJy: Int,
    curJd: Int,
    palette: GlassPalette,
    daysInMonth: Int,
    selectedDay: MutableIntState,
) {
    GlassCard(Modifier, 22.dp, true) {
        // curJm is 1-based, so curJm - 1 gives the list index. A curJm of 0, or one above the
        // list's size, throws.
        Text("${jalaliMonths[curJm - 1]} $curJy (امروز: $curJd ${jalaliMonths[curJm - 1]})", color = palette.accentStart, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        val days = (1..daysInMonth).toList()
        // chunked(7) always starts the first row at day 1, so rows begin at days 1, 8, 15 and so
        // on whatever the weekday. With 31 days the rows hold 7, 7, 7, 7 and 3 cells.
        days.chunked(7).forEach { week ->
            Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                week.forEach { d ->
                    val isToday = d == curJd
                    // When the selected day is also today, the cell gets the full accent, because
                    // selected is checked before isToday.
                    val selected = d == selectedDay.intValue
                    Box(
                        Modifier.weight(1f).height(34.dp).clip(RoundedCornerShape(10.dp))
                            .background(if (selected) palette.accentStart else if (isToday) palette.accentStart.copy(alpha = 0.22f) else palette.divider.copy(alpha = 0.45f))
                            .clickable(onClick = remember(d) { { selectedDay.intValue = d } }),
                        contentAlignment = Alignment.Center,
                    ) {
                        // White text appears only on the filled selected cell; all other cells use
                        // the palette's primary text colour.
                        Text(d.toString(), color = if (selected) Color.White else palette.textPrimary, style = MaterialTheme.typography.labelMedium)
                    }
                }
                // Pad a short last week so the cells keep their width
                repeat(7 - week.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
