/*
 * Shows a slow-mode label and a row of four chips for off, 10, 30 and 60 seconds. The chip that
 * equals slowSec is highlighted. Tapping a chip updates slowSec and reports a room copy.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.dp

/** Local Slow-Mode selector — an owner can tune the cooldown here
 *  and the updated room is passed to onUpdateRoom. */
@Composable
internal fun LazyItemScope.RoomSlowModeRow(
    palette: GlassPalette,
    onUpdateRoom: (OnlineRoom) -> Unit,
    room: OnlineRoom,
    slowSec: MutableIntState
) {
    Text(
        text = "حالت آهسته (Slow Mode):",
        color = palette.textPrimary,
        style = MaterialTheme.typography.labelLarge
    )
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each pair holds a cooldown in seconds and its Persian label.
        listOf(
            0 to "خاموش",
            10 to "۱۰ ثانیه",
            30 to "۳۰ ثانیه",
            60 to "۱ دقیقه"
        ).forEach { pair ->
            val v = pair.first
            val s = pair.second
            // Tapping "30" sets slowSec to 30, which highlights that chip, and sends
            // room.copy(slowModeSec = 30). A slowSec outside the four values highlights no chip.
            FilterChip(
                selected = slowSec.intValue == v,
                onClick = { slowSec.intValue = v; onUpdateRoom(room.copy(slowModeSec = v)) },
                label = { Text(text = s) }
            )
        }
    }
}
