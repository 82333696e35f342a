package ir.selnomex.app

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Clears one chat's local history, then refreshes perChatList.
 */
private class ClearChatHistoryAction(
    private val context: Context,
    private val entry: ChatStorageEntry,
    private val scope: CoroutineScope,
    private val perChatList: MutableState<List<ChatStorageEntry>>
) : () -> Unit {
    override fun invoke() {
        Store.clearChatHistoryLocal(context, entry.roomId)
        // Reload the per-chat storage list after clearing
        scope.launch { perChatList.value = AloFastDb.getPerChatStorageBreakdown(context) }
        // Shown right after the clear call returns, without waiting for the launched reload.
        android.widget.Toast.makeText(context, "حافظه «${entry.roomTitle}» پاک شد ✓", android.widget.Toast.LENGTH_SHORT).show()
    }
}
