package ir.selnomex.app

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

/** تاس: فرستادن عدد تصادفی ۱ تا ۶ */
internal class SendRandomDiceAction(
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
) : () -> Unit {
    override fun invoke() {
        // Both ends are inclusive, giving one of six equally likely values, drawn fresh on every
        // call.
        val n = (1..6).random()
        // Passes the same screen state as any other rich send; only the text differs, so n = 4
        // sends the dice line with 4.
        sendRichMessage(room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown,
            newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg,
            "🎲 تاس اختصاصی: عدد $n آمد!")
    }
}
