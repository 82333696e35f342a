/*
 * Returns a click handler that copies a room invite link to the clipboard and confirms the copy
 * with a toast.
 */
package ir.selnomex.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal fun CopyInviteLink(
    room: OnlineRoom,
    context: Context,
    requireApproval: MutableState<Boolean>
): () -> Unit = {
    val link = "https://invite.example/join/${room.handle.removePrefix("@")}?approve=${requireApproval.value}"
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("invite", link))
    Toast.makeText(context, "لینک دعوت کپی شد ✓", Toast.LENGTH_SHORT).show()
}
