/*
 * Callback that clears the pending call-confirmation state and then runs executeLiveCallNow with
 * the session, room, chat and feature state it captured. The isVid flag is fixed at construction
 * and passed as the last argument. So the call mode comes from how the callback was built, not
 * from the value held in pendingCallConfirmVideo.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ConfirmLiveCall(
    private val isVid: Boolean,
    private val pendingCallConfirmVideo: MutableState<Boolean?>,
    private val session: UserSession,
    private val context: Context,
    private val onStartCall: (String, String, Boolean) -> Unit,
    private val currentRoom: MutableState<OnlineRoom>,
    private val room: OnlineRoom,
    private val scope: CoroutineScope,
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
) : Function0<Unit> {
    /**
     * The pending state is nulled first, so it is already cleared even if executeLiveCallNow
     * throws.
     */
    override operator fun invoke() { pendingCallConfirmVideo.value = null; executeLiveCallNow(session, context, onStartCall, currentRoom, room, scope, replyingToList, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, isVid) }
}
