/*
 * Shows one admin-dialog list item: a labelled switch bound to requireApproval and a full-width
 * button that copies the room's invite link. The switch writes the shared MutableState, and the
 * copy action is built with that same state, the room and the context.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class RoomAdminDialogItem3(
    private val palette: GlassPalette,
    private val requireApproval: MutableState<Boolean>,
    private val room: OnlineRoom,
    private val context: Context
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
            Row(
                modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) gives the label all the width the switch does not use, so a long
                // label wraps instead of pushing the switch off the row.
                Text("تأیید ادمین برای لینک دعوت (Join Request)", style = MaterialTheme.typography.bodySmall, color = palette.textPrimary, modifier = Modifier.weight(1f))
                // The toggle callback is created once and kept across recompositions.
                Switch(checked = requireApproval.value, onCheckedChange = remember { RequireApprovalChange(requireApproval) })
            }
            // CopyInviteLink is built again on every recomposition and receives the current
            // requireApproval state.
            LiquidButton("کپی لینک دعوت هوشمند", CopyInviteLink(room, context, requireApproval), modifier = Modifier.fillMaxWidth(), icon = Icons.Default.Link, isPrimary = true)
        }
}
