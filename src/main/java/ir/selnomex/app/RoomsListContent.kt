package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class RoomsListContent(
    private val allRooms: List<OnlineRoom>,
    private val scope: CoroutineScope,
    private val forwardingMsgs: MutableState<List<ChatMessage>>,
    private val context: Context,
    private val session: UserSession,
    private val hideFwdSender: MutableState<Boolean>,
    private val hideFwdCaption: MutableState<Boolean>
) : (LazyListScope) -> Unit {
    override fun invoke(lazy: LazyListScope) {
        // Emits one send-icon row per room, in allRooms order, each with its own ForwardConfirmAction
        // bound to that room. contentType is null for every item, so all rows share one reuse
        // type.
        lazy.items(
            count = allRooms.size,
            contentType = { _: Int -> null },
            itemContent = { index: Int ->
                val r = allRooms[index]
                TelegramActionRow(r.title, Icons.Default.Send, onClick = ForwardConfirmAction(
                    scope, forwardingMsgs, context, r, session, hideFwdSender, hideFwdCaption))
            }
        )
    }
}
