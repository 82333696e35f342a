/*
 * Clears the room's chat history on this device only: hides the dialog, wipes stored messages,
 * empties the shown list and shows a confirmation toast, with no server call.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

internal class ClearHistoryConfirm(
    private val context: Context,
    private val room: OnlineRoom,
    private val showClearHistoryDialog: MutableState<Boolean>,
    private val messages: MutableState<List<ChatMessage>>,
) : () -> Unit {
    override fun invoke() {
        showClearHistoryDialog.value = false
        Store.clearChatHistoryLocal(context, room.id)
        messages.value = emptyList()
        Toast.makeText(context, "تاریخچه گفتگو برای شما پاک شد ✓", Toast.LENGTH_SHORT).show()
    }
}
