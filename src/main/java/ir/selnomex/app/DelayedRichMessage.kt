/*
 * Suspending action that sends a deferred rich message through sendRichMessage, passing along the
 * room, session and chat UI state it captured. It does not implement Function0 because invoke
 * suspends, so it must be called from a coroutine.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits delayMs, then sends txt as a rich message marked with an alarm clock.
internal class DelayedRichMessage(
    private val delayMs: Long,
    private val txt: String,
    private val room: OnlineRoom,
    private val session: UserSession,
    private val context: Context,
    private val scope: CoroutineScope,
    private val replyingToList: MutableState<List<ChatMessage>>,
    private val currentRoom: MutableState<OnlineRoom>,
    private val activeTopic: MutableState<String>,
    private val slowModeCooldown: MutableIntState,
    private val newlySentIds: MutableState<Set<String>>,
    private val messages: MutableState<List<ChatMessage>>,
    private val listState: LazyListState,
    private val e2eeShieldOn: MutableState<Boolean>,
    private val activeBot: CustomBot?,
    private val awaitingBotCmd: MutableState<BotCommand?>,
    private val featCfg: MutableState<FeaturesConfig>,
) {
    /**
     * delay suspends without blocking a thread. If the calling coroutine is cancelled during the
     * wait, delay throws and nothing is sent. A delayMs of zero or less sends at once.
     */
    suspend operator fun invoke() { delay(delayMs); sendRichMessage(room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, "⏰ $txt") }
}
