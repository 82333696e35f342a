/*
 * Saves the current note for the room, shows a short confirmation toast, then dismisses.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class ChatPrivateNoteSave(
    private val context: Context,
    private val roomId: String,
    private val onDismiss: Function0<kotlin.Unit>,
    private val note: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        // Reads note.value at click time, so it saves the latest text written by
        // ChatPrivateNoteChange.
        AloChatExtrasStore.saveChatPrivateNote(
            context,
            roomId,
            note.value
        )
        Toast.makeText(context, "یادداشت شخصی ذخیره شد ✓", Toast.LENGTH_SHORT).show()
        onDismiss()
    }
}
