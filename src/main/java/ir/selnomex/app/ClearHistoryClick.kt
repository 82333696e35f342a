package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ClearHistoryClick(
    private val scope: CoroutineScope,
    private val showClearHistoryDialog: MutableState<Boolean>,
    private val context: Context,
    private val room: OnlineRoom,
    private val session: UserSession,
    private val messages: MutableState<List<ChatMessage>>,
) : () -> Unit {
    override fun invoke() {
        // The dialog closes before the request, so it is not left open while waiting.
        showClearHistoryDialog.value = false
        scope.launch {
            val result = OnlineBackend.clearChatHistoryForBothOnline(context, room.id, session)
            // Messages are emptied only on success; on failure the local list stays and an error
            // toast shows.
            if (result.isSuccess) {
                messages.value = emptyList()
                Toast.makeText(context, "تاریخچه گفتگو برای همه پاک شد ✓", Toast.LENGTH_SHORT).show()
            }
            result.exceptionOrNull()?.let { e ->
                Toast.makeText(context, "خطا در همگام‌سازی حذف با سرور: ${e.message ?: "اتصال اینترنت را بررسی کنید"}", Toast.LENGTH_LONG).show()
            }
        }
    }
}
