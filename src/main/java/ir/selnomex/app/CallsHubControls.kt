/*
 * Draws the calls hub controls: a row with a group-call button and an invite-link button, then a
 * line showing call quality with a button that changes it. The group button saves a call record
 * through Store, reloads the shared records state and then calls the caller's start callback. The
 * invite button only builds a URL and copies it. The caller passes in both MutableState holders,
 * so changes here recompose the caller's screen.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.UUID

@Composable
internal fun ColumnScope.CallsHubControls(
    context: Context,
    onStartOnlineCall: (String, String, Boolean) -> Unit,
    records: androidx.compose.runtime.MutableState<List<CallRecord>>,
    session: UserSession,
    palette: GlassPalette,
    callQuality: androidx.compose.runtime.MutableState<String>
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        LiquidButton("تماس گروهی", {
            // Takes the first 8 characters of a random UUID, which are hex digits before the first
            // hyphen, giving an id such as "group_3f2a9c1b".
            val roomId = "group_${UUID.randomUUID().toString().take(8)}"
            Store.addCallRecord(context, CallRecord(peerTitle = "تماس گروهی جدید", peerId = roomId, callType = "GROUP"))
            // Reloads the list from Store after the add so the shown records match what was saved,
            // before the call starts.
            records.value = Store.getCallRecords(context)
            // Passes the same roomId that was just recorded, so the record and the started call
            // share one id.
            onStartOnlineCall("تماس گروهی", roomId, true)
        }, Modifier.weight(1f), androidx.compose.material.icons.Icons.Default.GroupAdd)

        LiquidButton("لینک دعوت", {
            // Builds the invite id the same way as the group room id, but adds no call record for
            // it.
            val url = OnlineBackend.buildCallUrl("invite_${UUID.randomUUID().toString().take(8)}", session.publicId, true)
            val cb = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            cb.setPrimaryClip(android.content.ClipData.newPlainText("call_link", url))
            Toast.makeText(context, "لینک دعوت تماس کپی شد ✓", Toast.LENGTH_SHORT).show()
        }, Modifier.weight(1f), androidx.compose.material.icons.Icons.Default.Link, secondary = true)
    }

    Spacer(Modifier.height(8.dp))

    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("کیفیت تماس: ${callQuality.value}", style = MaterialTheme.typography.bodySmall, color = palette.textSecondary)
        // Steps HD → SD → data saver → HD; any other value resets to HD.
        TextButton(onClick = {
            callQuality.value = when (callQuality.value) {
                "HD (بالا)" -> "متوسط (SD)"
                "متوسط (SD)" -> "ذخیره دیتا"
                else -> "HD (بالا)"
            }
        }) { Text("تغییر", fontSize = 12.sp) }
    }
}
