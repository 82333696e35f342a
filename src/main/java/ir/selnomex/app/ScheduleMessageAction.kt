package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Schedules the message: shows a toast, then sends it with a clock prefix after 10 seconds. */
class ScheduleMessageAction(
    private val context: Context, private val scope: CoroutineScope,
    private val inputText: MutableState<String>, private val showSendOptions: MutableState<Boolean>, private val room: OnlineRoom, private val session: UserSession,
    private val replyingToList: MutableState<List<ChatMessage>>, private val currentRoom: MutableState<OnlineRoom?>,
    private val activeTopic: MutableState<String?>, private val slowModeCooldown: MutableIntState,
    private val newlySentIds: MutableState<Set<String>>, private val messages: MutableState<List<ChatMessage>>,
    private val listState: LazyListState, private val e2eeShieldOn: MutableState<Boolean>,
    private val activeBot: CustomBot?, private val awaitingBotCmd: MutableState<BotCommand?>, private val featCfg: MutableState<FeaturesConfig>
) : () -> Unit {
    /**
     * The text is captured before the field is cleared, so typing during the 10 000 ms wait does
     * not change what is sent. The toast shows at once, before the message goes out. The send runs
     * in scope, so cancelling scope drops it. For example, " hi " becomes "⏰ hi".
     */
    override fun invoke() { val s = inputText.value.trim(); inputText.value = ""; showSendOptions.value = false; Toast.makeText(context, "پیام زمان\u200cبندی شد ✓", Toast.LENGTH_SHORT).show(); scope.launch { delay(10_000); sendRichMessage(room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, "⏰ " + s) } }
}
