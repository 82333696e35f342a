/*
 * Pins a confirmed message for both chat participants. It clears the pending confirmation, stores
 * the pin locally, reloads the pin list and marks the room state as pinned for both. It then saves
 * the pin to the server in a coroutine and posts a notice into the chat; most constructor
 * parameters are only handed on to sendRichMessage.
 */
package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PinMessageClick(
    private val context: Context,
    private val room: OnlineRoom,
    private val message: ChatMessage,
    private val scope: CoroutineScope,
    private val confirmPinMsg: MutableState<ChatMessage?>,
    private val multiPins: MutableState<List<PinnedMessageEntry>>,
    private val currentRoom: MutableState<OnlineRoom>,
    private val session: UserSession,
    private val replyingToList: MutableState<List<ChatMessage>>,
    private val activeTopic: MutableState<String>,
    private val slowModeCooldown: MutableIntState,
    private val newlySentIds: MutableState<Set<String>>,
    private val messages: MutableState<List<ChatMessage>>,
    private val listState: LazyListState,
    private val e2eeShieldOn: MutableState<Boolean>,
    private val activeBot: CustomBot?,
    private val awaitingBotCmd: MutableState<BotCommand?>,
    private val featCfg: MutableState<FeaturesConfig>,
) : () -> Unit {
    override fun invoke() {
        confirmPinMsg.value = null
        AloFastDb.addPin(context, room.id, message.id, message.text)
        // The list is re-read from the database rather than appended to, so it matches what was
        // stored.
        multiPins.value = AloFastDb.getPins(context, room.id)
        // The room keeps the full message text, while the chat notice below quotes only its first
        // 32 characters.
        currentRoom.value = currentRoom.value.copy(
            pinnedMessageText = message.text, pinnedForBoth = true
        )
        // Persist pin to server
        scope.launch {
            // The local pin and room state are already updated here, and nothing reverts them if
            // this call fails.
            OnlineBackend.updateRoomPinOnline(context, session, room.id, message.text, forBoth = true)
        }
        // send special pin notification message
        sendRichMessage(
            room, session, context, scope, replyingToList, currentRoom,
            activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn,
            activeBot, awaitingBotCmd,
            featCfg,
            "📌 پیام «${message.text.take(32)}» برای هر دو طرف سنجاق شد.", conflictSensitive = true
        )
    }
}
