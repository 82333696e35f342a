package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Sends a sticker. Closes the emoji panel and forwards to [sendRichMessage]
 * with an `"STK:<id>"` payload.
 */
class StickerSendHandler(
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
    private val featCfgState: MutableState<FeaturesConfig?>
) : (StickerItem) -> Unit {
    override fun invoke(st: StickerItem) {
        // The panel is closed before sending, so it is hidden even if sendRichMessage throws.
        showEmojiPanelState.value = false
        // The payload is the sticker id with an "STK:" prefix, e.g. id 42 gives "STK:42".
        // EmojiSendHandler sends the same "STICKER" kind with a bare emoji, so only this prefix
        // marks a sticker id.
        sendRichMessage(
            room, session, context, scope,
            replyingToListState, currentRoomState, activeTopicState, slowModeCooldownState,
            newlySentIdsState, messagesState, listState, e2eeShieldOnState, activeBot,
            awaitingBotCmdState, featCfgState,
            "STK:${st.id}", "STICKER"
        )
    }
}
