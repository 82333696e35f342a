package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

// ============================================================
// SEND COMPOSER
// ============================================================
private suspend fun editOnlineMessageAction(
    context: Context, room: OnlineRoom, target: ChatMessage, txt: String,
    session: UserSession, messages: MutableState<List<ChatMessage>>
) { OnlineBackend.editOnlineMessage(context, room.id, target.id, txt, session).onFailure { Toast.makeText(context, it.message ?: "ویرایش پیام ناموفق بود", Toast.LENGTH_SHORT).show() }; messages.value = Store.getMessages(context, room.id) }
