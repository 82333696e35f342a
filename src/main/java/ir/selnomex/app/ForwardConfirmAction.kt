/*
 * Forwards the messages waiting in the shared forwarding list to one target room. It empties that
 * list at once, then in a coroutine sends a fresh copy of each message through OnlineBackend,
 * applying the sender and caption hiding toggles, and finally shows a toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ForwardConfirmAction(
    private val scope: CoroutineScope,
    private val forwardingMsgsState: MutableState<List<ChatMessage>>,
    private val context: Context,
    private val targetRoom: OnlineRoom,
    private val session: UserSession,
    private val hideFwdSenderState: MutableState<Boolean>,
    private val hideFwdCaptionState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val msgs = forwardingMsgsState.value
        // Taking a snapshot before clearing lets the UI drop the selection immediately while the
        // coroutine still works on the old list.
        forwardingMsgsState.value = emptyList()
        scope.launch {
            msgs.forEach { m ->
                // The sender is dropped when hidden by the user or when the privacy setting allows nobody to see forward authors.
                val hiddenSender = if (hideFwdSenderState.value || Store.loadPrivacyConfig(context).showForwardAuthor == "هیچ\u200cکس") "" else m.senderPublicId
                // Caption hiding skips TEXT messages, whose text is their body: a TEXT message
                // keeps its text, while other types lose it.
                val caption = if (hideFwdCaptionState.value && m.messageType != "TEXT") "" else m.text
                // Each copy gets a new random id, the target room's id, isMine true and the
                // current time, and copies are sent in list order.
                OnlineBackend.sendOnlineMessage(context, targetRoom, m.copy(id=UUID.randomUUID().toString(), text=caption, chatId=targetRoom.id, senderPublicId=hiddenSender, isMine=true, timestamp=System.currentTimeMillis()), session)
            }
            Toast.makeText(context, "به ${targetRoom.title} فوروارد شد ✓", Toast.LENGTH_SHORT).show()
        }
    }
}
