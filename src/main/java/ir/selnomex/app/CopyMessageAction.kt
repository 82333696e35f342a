/*
 * Copies the message text to the system clipboard as plain text, shows a short confirmation toast,
 * then closes the action menu.
 */
package ir.selnomex.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/** Android: copies message text to the clipboard. */
internal class CopyMessageAction(private val context: Context, private val message: ChatMessage, private val actionMenuMsg: MutableState<ChatMessage?>) : () -> Unit {
    override fun invoke() {
            val cb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only message.text goes on the clip; "msg" is the clip's label, not its content.
            cb.setPrimaryClip(ClipData.newPlainText("msg", message.text))
            Toast.makeText(context, "کپی شد ✓", Toast.LENGTH_SHORT).show()
            actionMenuMsg.value = null
        }
}
