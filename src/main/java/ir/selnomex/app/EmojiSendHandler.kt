/*
 * Wraps an emoji send as a `(String) -> Unit` callback that holds every Compose state, the room,
 * the session, the context and the scope that `sendRichMessage` takes. Each call hides the emoji
 * panel, then passes those held values on unchanged.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Closes the emoji panel and sends an emoji as a sticker message. */
class EmojiSendHandler(
    private val showEmojiPanelState: MutableState<Boolean>,
    private val room: OnlineRoom,
    private val session: UserSession,
    private val context: Context,
    private val scope: CoroutineScope,
    private val replyingToListState: MutableState<List<ChatMessage>>,
    private val currentRoomState: MutableState<OnlineRoom>,
    private val activeTopicState: MutableState<String>,
    private val slowModeCooldownState: MutableIntState,
    private val newlySentIdsState: MutableState<Set<String>>,
    private val messagesState: MutableState<List<ChatMessage>>,
    private val listState: LazyListState,
    private val e2eeShieldOnState: MutableState<Boolean>,
    private val activeBot: CustomBot?,
    private val awaitingBotCmdState: MutableState<BotCommand?>,
    private val featCfgState: MutableState<out FeaturesConfig?>
) : (String) -> Unit {
    override fun invoke(stEmoji: String) {
        // The panel is hidden before the send call, so it stays closed even if `sendRichMessage`
        // throws.
        showEmojiPanelState.value = false
        // The emoji string itself is the payload with type "STICKER", so "😀" is sent as "😀", with
        // no "STK:" prefix.
        sendRichMessage(
            room, session, context, scope,
            replyingToListState, currentRoomState, activeTopicState, slowModeCooldownState,
            newlySentIdsState, messagesState, listState, e2eeShieldOnState, activeBot,
            awaitingBotCmdState, featCfgState,
            stEmoji, "STICKER"
        )
    }
}
