package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

private class DeleteChatConfirm(
    private val context: Context,
    private val room: OnlineRoom,
    private val onBack: () -> Unit,
    private val showDeleteChatDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Closes the dialog and deletes the stored room; onBack runs only after the delete
        // returns.
        showDeleteChatDialog.value = false
        Store.deleteOnlineRoom(context, room.id)
        onBack()
    }
}
