/*
 * Builds three profile-screen pieces: the temporary-id card, the share card and the row of
 * post-filter chips. The temporary-id card reads the stored state once and keeps it in a
 * remembered holder. It hands that holder, with the input text and the busy flag, to its action
 * objects, so whatever they write back redraws the card. The share card derives its text from the
 * session on every composition and passes it to the system share sheet or the clipboard. The
 * filter row only flips a boolean that the caller owns and reads.
 */
package ir.selnomex.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * The 24-hour temporary @id card: claim one ([CheckTempIdAction]), or renew / delete the active one
 * ([RenewTempIdAction], [DeleteTempIdAction]). The state lives in [Store.getTempIdState].
 */
@Composable
internal fun ProfileAccountSection(context: Context, palette: GlassPalette, scope: CoroutineScope, session: UserSession) {
    // Read from Store only on the first composition. Later changes reach the card only when an
    // action writes this holder, which is why the holder itself is passed to each action.
    val tempState = remember { mutableStateOf(Store.getTempIdState(context)) }
    val newTempIdInput = remember { mutableStateOf("") }
    // Busy flag for the id check. It swaps the button label and disables the button. Only
    // CheckTempIdAction receives it, so that action is what sets and clears it.
    val checkingId = remember { mutableStateOf(false) }
    val state = tempState.value
    GlassCard(cornerRadius = 22.dp) {
        Text(tr("آیدی موقت ۲۴ ساعته"), color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
        // An active id shows its handle, its expiry and the renew and delete buttons; otherwise
        // the create form takes their place.
        if (state.isActive()) {
            Text(
                "@${state.tempId} • تا ${formatDayHeader(state.expiresAt)} ${formatTimeShort(state.expiresAt)}",
                color = palette.accentStart,
                style = MaterialTheme.typography.labelMedium
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Renewal is offered once: when the state says the id was renewed, the button
                // stays disabled until the state changes.
                LiquidButton("تمدید", RenewTempIdAction(context, tempState), Modifier.weight(1f), Icons.Default.Refresh, enabled = !state.isRenewed)
                LiquidButton("حذف", DeleteTempIdAction(context, tempState), Modifier.weight(1f), Icons.Default.Delete, secondary = true)
            }
        } else {
            GlassTextField(newTempIdInput.value, NewTempIdInputChangeHandler(newTempIdInput), "آیدی موقت جدید", leadingIcon = Icons.Default.VpnKey)
            LiquidButton(
                if (checkingId.value) "در حال بررسی..." else "ساخت آیدی موقت",
                CheckTempIdAction(context, scope, newTempIdInput, checkingId, session, tempState),
                Modifier.fillMaxWidth(),
                enabled = !checkingId.value
            )
        }
    }
}

/** Shares the user's @id as text through the system share sheet, or copies it. */
@Composable
internal fun ProfileShareSection(session: UserSession, context: Context, palette: GlassPalette) {
    // Falls back to the public id when both names are blank: two empty names give " ", which trims
    // to "" and becomes publicId. With only one name empty, trim removes the stray space.
    val name = "${session.firstName} ${session.lastName}".trim().ifBlank { session.publicId }
    val shareText = "$name در الو: @${session.publicId}"
    GlassCard(cornerRadius = 22.dp) {
        Text(tr("اشتراک‌گذاری پروفایل"), color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            LiquidButton("اشتراک", {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText)
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                // The chooser makes the system show the app picker on every share.
                context.startActivity(Intent.createChooser(send, "اشتراک پروفایل").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }, Modifier.weight(1f), Icons.Default.Share)
            LiquidButton("کپی آیدی", {
                val cb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The copied text is the @id alone with its @ prefix, not the longer share text.
                cb.setPrimaryClip(ClipData.newPlainText("profile", "@${session.publicId}"))
                Toast.makeText(context, "آیدی کپی شد ✓", Toast.LENGTH_SHORT).show()
            }, Modifier.weight(1f), Icons.Default.ContentCopy, secondary = true)
        }
    }
}

/** "All posts" / "my posts" chips above the profile's post list. */
@Composable
internal fun ProfilePostsFilterRow(palette: GlassPalette, postsFilterMine: MutableState<Boolean>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(tr("پست‌ها"), color = palette.textPrimary, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
        // Both chips read the same boolean, so exactly one of them is selected at a time.
        FilterChip(selected = !postsFilterMine.value, onClick = ShowAllPostsFilterAction(postsFilterMine), label = { Text(tr("همه")) })
        FilterChip(selected = postsFilterMine.value, onClick = MinePostsFilterAction(postsFilterMine), label = { Text(tr("پست‌های من")) })
    }
}
