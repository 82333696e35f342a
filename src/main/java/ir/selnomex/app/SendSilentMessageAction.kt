package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Submits the trimmed input with the silent send flag set. */
class SendSilentMessageAction(
    private val inputText: MutableState<String>,
    private val showSendOptions: MutableState<Boolean>,
    private val room: OnlineRoom, private val session: UserSession, private val context: Context, private val scope: CoroutineScope,
    private val replyingToList: MutableState<List<ChatMessage>>, private val currentRoom: MutableState<OnlineRoom?>,
    private val activeTopic: MutableState<String?>, private val slowModeCooldown: MutableIntState,
    private val newlySentIds: MutableState<Set<String>>, private val messages: MutableState<List<ChatMessage>>,
    private val listState: LazyListState, private val e2eeShieldOn: MutableState<Boolean>,
    private val activeBot: CustomBot?, private val awaitingBotCmd: MutableState<BotCommand?>, private val featCfg: MutableState<FeaturesConfig>
) : () -> Unit {
    /**
     * The input is trimmed into a local before the field is cleared, so the text sent is the one
     * typed, not the emptied field. Closing the send options here means the menu is gone whatever
     * sendRichMessage then does. Empty or blank input still goes through as "".
     */
    override fun invoke() { val s = inputText.value.trim(); inputText.value = ""; showSendOptions.value = false; sendRichMessage(room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, s, silent = true) }
}
