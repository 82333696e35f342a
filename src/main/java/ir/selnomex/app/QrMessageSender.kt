package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/**
 * Chat-screen callback for a scanned QR code: it holds the screen's chat state so the scan result
 * can go through the normal rich-message send.
 */
class QrMessageSender(
    private val room: OnlineRoom,
    private val session: UserSession,
    private val context: Context,
    private val scope: CoroutineScope,
    private val replyingToList: MutableState<List<ChatMessage>>,
    private val currentRoom: MutableState<OnlineRoom>,
    private val activeTopic: MutableState<String?>,
    private val slowModeCooldown: MutableIntState,
    private val newlySentIds: MutableState<Set<String>>,
    private val messages: MutableState<List<ChatMessage>>,
    private val listState: LazyListState,
    private val e2eeShieldOn: MutableState<Boolean>,
    private val activeBot: CustomBot?,
    private val awaitingBotCmd: MutableState<BotCommand?>,
    private val featCfg: MutableState<FeaturesConfig?>,
) : (String) -> Unit {
    override fun invoke(qr: String) {
        // The whole QR string goes in as the message text, with every state holder passed through
        // unchanged.
        sendRichMessage(
            room, session, context, scope, replyingToList, currentRoom, activeTopic,
            slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot,
            awaitingBotCmd, featCfg, text = qr,
        )
    }
}
