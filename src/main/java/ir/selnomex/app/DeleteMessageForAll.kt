package ir.selnomex.app

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

private suspend fun deleteMessageForAll(
    context: Context,
    room: OnlineRoom,
    m: ChatMessage,
    session: UserSession,
    messages: MutableState<List<ChatMessage>>
) {
    // The refresh and toast run only after this returns; a thrown error skips both.
    OnlineBackend.deleteOnlineMessageForAll(context, room.id, m.id, session)
    messages.value = Store.getMessages(context, room.id)
    Toast.makeText(context, "برای همه حذف شد ✓", Toast.LENGTH_SHORT).show()
}
